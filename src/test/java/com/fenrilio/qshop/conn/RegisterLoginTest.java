/*
 * Registers and logs in by running the app's own request classes against a ShopServer that is
 * started before each test and stopped after it. Each request reports to a Result callback, and
 * await makes the test wait for that answer. The single test registers a phone and then tries it
 * again, then logs in with the right password and with a wrong one. Codes come from the server's
 * codes map, not from captured output.
 */
package com.fenrilio.qshop.conn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenrilio.helper.http.AsyCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/* Register and log in through the app's own requests, sent by Http to the back end replacement. */
@RunWith(RobolectricTestRunner.class)
public class RegisterLoginTest {

    /**
     * A new server for each test, so no users carry over between tests.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // The port comes from the "shop.port" system property and falls back to 18080.
        server = ShopServer.start(Integer.getInteger("shop.port", 18080));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aRegisteredPhoneLogsInWithItsPasswordOnly() throws Exception {
        Result registered = new Result();
        // A successful register answers with the uid the store gave the new user.
        new JsonRegistAsyGet("13712345678", "secret", smsCode("13712345678"), registered).execute(RuntimeEnvironment.getApplication());
        registered.await();
        assertEquals(server.store.user("13712345678").optString("uid"), registered.value);

        Result again = new Result();
        new JsonRegistAsyGet("13712345678", "other", smsCode("13712345678"), again).execute(RuntimeEnvironment.getApplication());
        again.await();
        // A second register of the same phone fails with the server's refusal message.
        assertEquals("fail 此用户已被注册", again.outcome);

        Result login = new Result();
        new JsonLoginAsyGet("13712345678", "secret", login).execute(RuntimeEnvironment.getApplication());
        login.await();
        // Login with the first password returns the same uid as the register.
        assertEquals(registered.value, login.value);

        Result wrong = new Result();
        new JsonLoginAsyGet("13712345678", "other", wrong).execute(RuntimeEnvironment.getApplication());
        wrong.await();
        // With a wrong password onSuccess never runs, so value stays null.
        assertNull(wrong.value);
        assertTrue(wrong.outcome.startsWith("fail"));
    }

    /* Asks for an SMS code to mobile and reads the one the replacement keeps, as the phone would show it. */
    private String smsCode(String mobile) throws InterruptedException {
        Result sent = new Result();
        new JsonGetcodeAsyGet(mobile, "", sent).execute(RuntimeEnvironment.getApplication());
        sent.await();
        // Reads the code the server stored for this mobile once the request has answered.
        return server.store.codes.get(mobile);
    }

    static class Result extends AsyCallBack<String> {
        /**
         * value holds the uid from a success and outcome holds "success" or "fail <toast>"; both
         * stay null until a callback runs.
         */
        String value, outcome;

        @Override
        public void onSuccess(String toast, int type, String uid) {
            value = uid;
            outcome = "success";
        }

        @Override
        public void onFail(String toast, int type) {
            outcome = "fail " + toast;
        }

        /**
         * Polls for up to 10 seconds, idling the main looper so that callbacks posted there run,
         * and sleeping 10 ms so the request can make progress. If no callback has run by then, it
         * fails with "no answer".
         */
        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (outcome == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer", outcome != null);
        }
    }
}
