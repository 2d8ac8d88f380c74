/*
 * Drives the login screen the way a user reaches it and checks what the app shows and keeps
 * afterwards. The screen is reached from the login button on the 我的 tab, started directly, or
 * reached through an entry that needs a login. Each test then checks the toast, whether the login
 * screen finishes, and the name and cart badge on the 我的 tab. The last test types nothing: it
 * begins with a saved uid, so the log-in happens while the main screen starts.
 */
package com.fenrilio.qshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenrilio.qshop.activity.LoginActivity;
import com.fenrilio.qshop.activity.MyOrderActivity;
import com.fenrilio.qshop.activity.NavigationActivity;

import org.junit.Test;

/** Log in from the 我的 tab, the login gate of its entries, and the log-in again at start. */
public class LoginTest extends JobTest {

    @Test
    public void userLogsInFromMyTab() {
        NavigationActivity navigation = myTab();
        // Logged out, the cart badge shows no text; after the login it shows the user's cart
        // count.
        assertEquals(null, shown(navigation, R.id.car_count));
        tap(navigation.findViewById(R.id.my_login));
        LoginActivity login = next(LoginActivity.class);
        logIn(login, "13800000001", "123456");
        assertEquals("登录成功", toast());
        assertTrue(login.isFinishing());
        assertEquals("小农", shown(navigation, R.id.my_name));
        assertFalse(navigation.findViewById(R.id.my_login).isShown());
        assertEquals("3", shown(navigation, R.id.car_count));
    }

    @Test
    public void wrongPasswordAndInputChecks() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // Each case is {phone, password, expected toast}. The first three are each stopped by one
        // input check. The last passes the checks and is refused for its password.
        String[][] cases = {
                {"", "123456", "请输入手机号"},
                {"1380000000", "123456", "手机格式错误"},
                {"13800000001", "", "请输入密码"},
                {"13800000001", "654321", "登录失败"}};
        for (String[] c : cases) {
            logIn(login, c[0], c[1]);
            assertEquals(c[2], toast());
        }
        // None of the cases logs in, so the screen stays open and LoginAction still reports no
        // user.
        assertFalse(login.isFinishing());
        assertFalse(QSApplication.LoginAction.isLogin());
    }

    @Test
    public void gatedEntryAsksForLoginThenOpens() {
        NavigationActivity navigation = myTab();
        tap(navigation.findViewById(R.id.my_order));
        logIn(next(LoginActivity.class), "13900000002", "abc123");
        // After the login the order screen opens by itself, with no second tap on the entry.
        next(MyOrderActivity.class);
        assertEquals("城里人", shown(navigation, R.id.my_name));
    }

    @Test
    public void savedUidLogsInAgainAtStart() {
        savedLogin("1");
        NavigationActivity navigation = myTab();
        assertEquals("小农", shown(navigation, R.id.my_name));
        assertEquals("3", shown(navigation, R.id.car_count));
    }
}
