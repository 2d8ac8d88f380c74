/*
 * Drives the forgotten-password flow: a phone number and an SMS code on GetBackActivity, then a
 * new password on EditPasswordActivity. The SMS code is read through RegisterTest.smsCode. The
 * result is checked on the server's stored password and by logging in again. The second test shows
 * that a bad phone, a wrong code or a mismatched password leaves the stored password as it was.
 */
package com.fenrilio.qshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.fenrilio.qshop.activity.EditPasswordActivity;
import com.fenrilio.qshop.activity.GetBackActivity;
import com.fenrilio.qshop.activity.LoginActivity;

import org.junit.Test;

import java.time.Duration;

/** Reset a forgotten password with phone and SMS code, from the login screen. */
public class PasswordTest extends JobTest {

    /**
     * Fills in both password fields and submits, which is one attempt on the new password screen.
     */
    private static void type(EditPasswordActivity edit, String password, String again) {
        type(edit, R.id.edit_password_password, password);
        type(edit, R.id.edit_password_confirm_password, again);
        tap(edit, "确定");
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        tap(login, "忘记密码？");
        GetBackActivity getBack = next(GetBackActivity.class);
        type(getBack, R.id.get_back_username, "13900000002");
        // smsCode runs the tap on 获取验证码 and returns the code that was sent to that number.
        String code = RegisterTest.smsCode("13900000002", () -> tap(getBack, "获取验证码"));
        type(getBack, R.id.get_back_verification, code);
        tap(getBack, "下一步");
        EditPasswordActivity edit = next(EditPasswordActivity.class);
        type(edit, "new999", "new999");
        assertTrue(edit.isFinishing());
        // A successful reset finishes both the new password screen and the screen behind it.
        assertTrue(getBack.isFinishing());
        assertEquals("new999", server.store.user("13900000002").optString("password"));

        // The old password no longer logs in.
        logIn(login, "13900000002", "abc123");
        assertEquals("登录失败", toast());
        logIn(login, "13900000002", "new999");
        assertEquals("登录成功", toast());
    }

    @Test
    public void codeAndNewPasswordChecks() {
        GetBackActivity getBack = start(GetBackActivity.class, new Intent());
        EditText phone = getBack.findViewById(R.id.get_back_username);
        // Each case is {phone, expected toast}. The last number is well formed but has no account.
        String[][] cases = {{"", "请输入手机号"}, {"1390000000", "手机格式错误"}, {"13700000000", "用户不存在"}};
        for (String[] c : cases) {
            phone.setText(c[0]);
            tap(getBack, "获取验证码");
            assertEquals(c[1], toast());
        }
        // The server checks the code against the number: a wrong code, or one sent to another
        // number once the field is free again, resets nothing.
        phone.setText("13900000002");
        String code = RegisterTest.smsCode("13900000002", () -> tap(getBack, "获取验证码"));
        type(getBack, R.id.get_back_verification, "x");
        tap(getBack, "下一步");
        // A wrong code still gets to the new password screen. The server refuses it only on
        // submit.
        type(next(EditPasswordActivity.class), "new999", "new999");
        assertEquals("验证码输入错误", toast());
        // Sixty seconds on the main looper free the code button and field again, before the number
        // is changed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        phone.setText("13800000001");
        type(getBack, R.id.get_back_verification, code);
        tap(getBack, "下一步");
        type(next(EditPasswordActivity.class), "new999", "new999");
        assertEquals("验证码输入错误", toast());
        assertEquals("123456", server.store.user("13800000001").optString("password"));

        // Started directly with a username, so the password checks run apart from any code.
        EditPasswordActivity edit = start(EditPasswordActivity.class, new Intent().putExtra("username", "13900000002"));
        // Either field left empty gives the same message. A mismatch is only reported once both
        // are filled.
        type(edit, "", "new999");
        assertEquals("密码不能为空", toast());
        type(edit, "new999", "");
        assertEquals("密码不能为空", toast());
        type(edit, "new999", "new998");
        assertEquals("两次输入的密码不同", toast());
        assertFalse(edit.isFinishing());
        assertEquals("abc123", server.store.user("13900000002").optString("password"));
    }
}
