package com.fenrilio.qshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fenrilio.qshop.action.LoginAction;
import com.fenrilio.qshop.activity.NavigationActivity;
import com.fenrilio.qshop.conn.JsonAreaAsyGet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The main screen: four tabs, the cart badge and leaving with back pressed twice. */
public class NavigationTest extends JobTest {

    /** Beijing saved as the shopping city, as a pick in CityActivity leaves it. */
    static void inBeijing() {
        JsonAreaAsyGet.Area area = new JsonAreaAsyGet.Area();
        area.code = "110100";
        area.name = "北京";
        QSApplication.QSPreferences.saveCity(area);
    }

    /** User 1 logged in as the app finds him at start-up: his saved uid, then LoginAction. */
    static void loggedIn() {
        QSApplication.QSPreferences.saveUid("1");
        QSApplication.LoginAction = new LoginAction(RuntimeEnvironment.getApplication());
        settle();
    }

    static NavigationActivity main() {
        return start(NavigationActivity.class, new Intent());
    }

    static boolean shows(NavigationActivity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        return view != null && view.isShown();
    }

    @Test
    public void tabsSwitchTheBadgeShowsTheCartAndBackTwiceExits() throws Exception {
        inBeijing();
        loggedIn();
        NavigationActivity main = main();
        assertTrue(shows(main, "北京"));
        TextView badge = main.findViewById(R.id.car_count);
        assertTrue(badge.isShown());
        assertEquals("3", badge.getText().toString());

        tap(main, "分类");
        assertTrue(shows(main, "去结算"));
        assertFalse(shows(main, "北京"));
        tap(main, "我的");
        assertTrue(shows(main, "我的订单"));
        assertFalse(shows(main, "去结算"));
        tap(main, "消息");
        assertTrue(main.findViewById(R.id.message_list_view).isShown());
        assertFalse(shows(main, "我的订单"));
        tap(main, "首页");
        assertTrue(shows(main, "北京"));
        assertFalse(main.findViewById(R.id.message_list_view).isShown());

        back(main);
        assertEquals(main.getString(R.string.app_exit), toast());
        assertFalse(main.isFinishing());
        Thread.sleep(2100);
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    private static void back(NavigationActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }
}
