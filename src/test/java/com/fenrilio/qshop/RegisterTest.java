/*
 * Drives registration from the login screen and checks each result against the test server's user
 * store. smsCode captures what the server prints to System.out while the get-code button is
 * tapped, and parses the code out of that text, so the tests reuse the real code without reading
 * server state. The first test takes the good path: the countdown and the locked phone field, then
 * a successful register. The second runs the refusals in the order the screen checks them, then a
 * code reused for another number and an already-registered phone.
 */
package com.fenrilio.qshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fenrilio.qshop.activity.LoginActivity;
import com.fenrilio.qshop.activity.RegisterActivity;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Register with phone, SMS code and password, from the login screen. */
public class RegisterTest extends JobTest {

    /** Taps the get-code button of the screen and reads the code the replacement "sent" to mobile. */
    static String smsCode(String mobile, Runnable tapGetCode) {
        // The print stream is swapped only around the tap, and the finally restores it even if the
        // tap throws, so later output is not swallowed.
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true));
        try {
            tapGetCode.run();
        } finally {
            System.setOut(out);
        }
        // Only the first "SMS code for <mobile>: <digits>" line for this mobile counts, so codes
        // printed for other numbers are ignored; with no match the method returns null.
        Matcher code = Pattern.compile("SMS code for " + mobile + ": (\\d+)").matcher(new String(sms.toByteArray()));
        return code.find() ? code.group(1) : null;
    }

    /**
     * Each call overwrites all three fields, so a case never inherits input left by an earlier
     * one.
     */
    private static void type(RegisterActivity register, String phone, String password, String code) {
        type(register, R.id.register_username, phone);
        type(register, R.id.register_password, password);
        type(register, R.id.register_verification, code);
    }

    @Test
    public void newUserRegistersWithTheSentCode() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        tap(login, "注册");
        RegisterActivity register = next(RegisterActivity.class);
        type(register, "13700000007", "", "");
        String code = smsCode("13700000007", () -> tap(register, "获取验证码"));
        TextView getCode = register.findViewById(R.id.register_get_verification);
        // During the countdown the button shows a number of seconds, such as "60s", and stops
        // taking taps.
        assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("\\d+s"));
        assertFalse(getCode.isClickable());
        // The phone field locks while the code is pending, so the code cannot be moved to another
        // number.
        assertFalse(register.findViewById(R.id.register_username).isEnabled());

        // Same phone, now with a password and the captured code.
        type(register, "13700000007", "pass77", code);
        tap(register, "注册");
        assertEquals("注册成功", toast());
        assertTrue(register.isFinishing());
        // Registering closes only its own screen and returns to the still-open login screen.
        assertFalse(login.isFinishing());
        // The password typed is the one the server stores.
        assertEquals("pass77", server.store.user("13700000007").optString("password"));
    }

    @Test
    public void inputChecksAndRefusals() {
        tap(start(LoginActivity.class, new Intent()), "注册");
        RegisterActivity register = next(RegisterActivity.class);
        tap(register, "获取验证码");
        assertEquals("请输入手机号", toast());
        // Ten digits, one short of a full number, so the format check refuses it.
        type(register, "1380000000", "", "");
        tap(register, "获取验证码");
        assertEquals("手机格式错误", toast());

        // Columns are phone, password, code and expected toast; a case fails one check only, so
        // the order shows empty phone, format, password, code, then a wrong code.
        String[][] cases = {
                {"", "x", "1", "请输入手机号"},
                {"23800000001", "x", "1", "手机格式错误"},
                {"13800000001", "", "1", "请输入密码"},
                {"13800000001", "x", "", "请输入验证码"},
                {"13800000001", "x", "000000x", "验证码错误"}};
        for (String[] c : cases) {
            type(register, c[0], c[1], c[2]);
            tap(register, "注册");
            assertEquals(c[3], toast());
        }

        // A code sent to one number registers no other, once the number can be edited again.
        type(register, "13700000008", "x", "");
        String sent = smsCode("13700000008", () -> tap(register, "获取验证码"));
        // Sixty seconds of main-looper time run the countdown out, which unlocks the phone field
        // for the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        type(register, "13700000009", "x", sent);
        tap(register, "注册");
        assertEquals("验证码错误", toast());
        // The refusal creates no user.
        assertNull(server.store.user("13700000009"));

        // A phone that is already registered gets the replacement's refusal.
        type(register, "13800000001", "other", "");
        String code = smsCode("13800000001", () -> tap(register, "获取验证码"));
        type(register, "13800000001", "other", code);
        tap(register, "注册");
        assertEquals("此用户已被注册", toast());
        assertFalse(register.isFinishing());
        // The existing account keeps its password "123456", the same one the cart tests log in
        // with.
        assertEquals("123456", server.store.user("13800000001").optString("password"));
    }
}
