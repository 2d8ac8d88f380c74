/*
 * Sends the app's login request end to end to an HTTP server on this machine and checks how the
 * Http singleton orders callbacks and handles its dialog. setUp starts the server and installs a
 * dialog factory whose show and dismiss are recorded in events. Each recorder callback writes its
 * stage to the same list. LoginGet keeps the app's own path and encoded query and changes only the
 * host and port. The test fires two requests, pumps the main looper until dismiss appears, then
 * checks the order of entries in the shared list.
 */
package com.fenrilio.helper.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.fenrilio.qshop.conn.JsonLoginAsyGet;
import com.squareup.okhttp.Request;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    /**
     * The server is created and stopped for each test.
     */
    private HttpServer server;
    /**
     * requests is filled on the server's thread while the test thread reads it, so both lists are
     * synchronized.
     */
    private List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /* The app's login request, sent to a server on this machine instead of the app's host. */
    class LoginGet extends JsonLoginAsyGet {
        LoginGet(String mobile, AsyCallBack<String> callBack) {
            super(mobile, "p", callBack);
        }

        @Override
        Request buildRequest() {
            // The request is built with a null callback. Its already encoded path and query are
            // copied unchanged onto the local address.
            Request request = AsyGetTest.build(new JsonLoginAsyGet(mobile, password, null));
            return request.newBuilder().url("http://127.0.0.1:" + server.getAddress().getPort() + request.httpUrl().encodedPath() + "?" + request.httpUrl().encodedQuery()).build();
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which buildRequest reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            requests.add(exchange.getRequestURI().getPath() + "?" + query);
            byte[] body = "{\"message\":\"1\",\"uid\":\"7\"}".getBytes("UTF-8");
            // A mobile of 500 gets status 500 with the same body, which sends request b down the
            // failure path.
            exchange.sendResponseHeaders(query.contains("mobile=500") ? 500 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The dialog is just a string: the test only counts show and dismiss.
        Http.getInstance().setOnStartEndCreateDialog(new Http.OnStartEndCreateDialog<String>() {
            @Override
            public String onCreate(Context context) {
                return "dialog";
            }

            @Override
            public void show(String dialog) {
                events.add("show");
            }

            @Override
            public void dismiss(String dialog) {
                events.add("dismiss");
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void callbacksRunInOrderOnTheMainThreadAndOneDialogCoversBoth() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The space in "138 0" is checked later to arrive as "+".
        new LoginGet("138 0", recorder("a")).execute(activity);
        new LoginGet("500", recorder("b")).execute(activity);
        // The one show and both onStart calls happen inside execute, before any response, with
        // show first.
        assertEquals(Arrays.asList("show", "a start", "b start"), events.subList(0, 3));
        // Polls for up to ten seconds: idle runs work posted to the main looper, and the sleep
        // gives the network threads time.
        long end = System.currentTimeMillis() + 10000;
        while (!events.contains("dismiss") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(requests.contains("/interface/json_login.php?mobile=138+0&password=p"));
        assertOrder("a success 7", "a end", "dismiss");
        // b's onFail throws; onEnd still runs and the dialog still closes.
        assertOrder("b fail 网络请求失败", "b end", "dismiss");
        // Both requests share one dialog, so it is dismissed exactly once.
        assertEquals(1, Collections.frequency(events, "dismiss"));
    }

    /**
     * Each name must be present and come before the next one. indexOf gives -1 for a missing name,
     * which fails the check.
     */
    private void assertOrder(String... names) {
        for (int i = 1; i < names.length; i++) {
            assertTrue(events.toString(), events.indexOf(names[i - 1]) >= 0 && events.indexOf(names[i - 1]) < events.indexOf(names[i]));
        }
    }

    private AsyCallBack<String> recorder(final String name) {
        return new AsyCallBack<String>() {
            @Override
            public void onStart(int type) {
                events.add(name + " start");
            }

            @Override
            public void onSuccess(String toast, int type, String uid) {
                // The toast is appended straight after uid, so "a success 7" also proves the
                // success toast is empty.
                events.add(name + " success " + uid + toast);
            }

            @Override
            public void onFail(String toast, int type) {
                events.add(name + " fail " + toast);
                // The throw checks that a failing onFail does not stop onEnd or the dismiss.
                throw new IllegalStateException("callback fault");
            }

            @Override
            public void onEnd(String toast, int type) {
                // onEnd must be delivered on the main looper.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                events.add(name + " end");
            }
        };
    }
}
