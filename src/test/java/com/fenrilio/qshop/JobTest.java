package com.fenrilio.qshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrilio.helper.http.Http;
import com.fenrilio.qshop.action.LoginAction;
import com.fenrilio.qshop.activity.CommodityDetailActivity;
import com.fenrilio.qshop.activity.LoginActivity;
import com.fenrilio.qshop.activity.NavigationActivity;
import com.fenrilio.qshop.conn.JsonAreaAsyGet;
import com.fenrilio.qshop.entity.Good;
import com.module.pull.PullToRefreshListView;
import com.squareup.okhttp.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Shared steps of the job tests: the back end replacement on this machine (the app's traffic reaches
 * it through the proxy settings in the pom), waiting for the app's requests, a user's taps, typing and
 * drags, and the states that several jobs begin from (main screen, 我的 tab, logged in).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    /** How far the main looper's clock moves on each turn while waiting: one frame. */
    private static final Duration FRAME = Duration.ofMillis(17);

    protected ShopServer server;

    /** The activities a test started, destroyed after it so that their static listeners end with them. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(Integer.getInteger("shop.port", 18080));
    }

    @After
    public void stopServer() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).destroy();
        }
        started.clear();
        server.stop();
    }

    /** Runs the main looper, with the app's requests going on, until cond holds (at most 10 s). */
    protected static void until(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
            sleep();
        }
    }

    /** Runs the main looper until no request of the app is in flight and nothing more is posted. */
    protected static void settle() {
        int quiet = 0;
        long end = System.currentTimeMillis() + 10000;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
            quiet = inFlight() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            sleep();
        }
    }

    private static int inFlight() {
        try {
            Field field = Http.class.getDeclaredField("client");
            field.setAccessible(true);
            OkHttpClient client = (OkHttpClient) field.get(Http.getInstance());
            return client.getDispatcher().getRunningCallCount() + client.getDispatcher().getQueuedCallCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts an activity as Android would for this intent, and lets its first requests finish. */
    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        settle();
        return controller.get();
    }

    /** Starts the activity that the app asked for last, with the intent it gave. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> expected) {
        Intent intent = started();
        assertNotNull("no activity started", intent);
        assertTrue(intent.getComponent().getClassName(), expected.getName().equals(intent.getComponent().getClassName()));
        return start(expected, intent);
    }

    /** The first view under root whose text is text, or null. */
    protected static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing text on the activity's screen, then lets the app's requests finish. */
    protected static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        tap(view);
    }

    /**
     * Taps a view as a finger would: the nearest clickable view around it takes the click, or the
     * list row it lies in. Then lets the app's requests finish.
     */
    protected static void tap(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable() || v.hasOnClickListeners()) {
                v.performClick();
                settle();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
        }
        throw new AssertionError("nothing takes a tap on " + view);
    }

    /** The intent of the activity that the app asked for last, or null; taken off the queue. */
    protected static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The number that the app asked the dialler for last. */
    protected static String dialled() {
        Intent intent = started();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        return intent.getData().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Answers yes to the dialog on top, which asks question. */
    protected static void yes(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(find(dialog.getWindow().getDecorView(), question));
        tap(find(dialog.getWindow().getDecorView(), "确定"));
    }

    /** The text of the view id under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the view id on the activity's screen. */
    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of the view id on the activity's screen, or null while that view is not shown. */
    protected static String shown(Activity activity, int id) {
        return activity.findViewById(id).isShown() ? text(activity, id) : null;
    }

    /** Asserts that the view shows whole inside the screen's width, a text on one line. */
    protected static void onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        assertTrue(view.isShown() && view.getWidth() > 0 && at[0] >= 0 && at[0] + view.getWidth() <= view.getRootView().getWidth());
        if (view instanceof TextView) assertEquals(1, ((TextView) view).getLineCount());
    }

    /** Types text into the field id of the activity. */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The list's row holding text, scrolled to if need be. */
    protected static View row(ListView list, String text) {
        for (int i = 0; find(list, text) == null && i < list.getCount(); i++) {
            list.setSelection(i);
            settle();
        }
        View view = find(list, text);
        assertNotNull("no row shows " + text, view);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A finger drag on view from (x0, y0) to (x1, y1) in ten steps, slow enough not to fling. */
    protected static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, x1, y1, 0));
        settle();
    }

    /** Swipes the list's row that shows text to the left, as a finger would; gives the row. */
    protected static View swipeLeft(ListView list, String text) {
        View row = row(list, text);
        float y = row.getTop() + row.getHeight() / 2f;
        drag(list, list.getWidth() - 20, y, 40, y);
        return row;
    }

    /** Beijing saved as the shopping city, as a pick in CityActivity leaves it. */
    protected static void inBeijing() {
        JsonAreaAsyGet.Area city = new JsonAreaAsyGet.Area();
        city.code = "110100";
        city.name = "北京";
        QSApplication.QSPreferences.saveCity(city);
    }

    /** The main screen, with Beijing saved so that home does not ask for a city. */
    protected static NavigationActivity mainScreen() {
        inBeijing();
        return start(NavigationActivity.class, new Intent());
    }

    /** The main screen on its 我的 tab. */
    protected static NavigationActivity myTab() {
        NavigationActivity navigation = mainScreen();
        tap(navigation, "我的");
        return navigation;
    }

    /** The home tab's list, once its first goods are in. */
    protected static ListView homeList(Activity main) {
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.home_pull_to_refresh)).getRefreshableView();
        until(() -> list.getCount() > list.getHeaderViewsCount());
        return list;
    }

    /** Logged in as the app does at start for a saved uid: the uid, then LoginAction. */
    protected static void savedLogin(String uid) {
        QSApplication.QSPreferences.saveUid(uid);
        QSApplication.LoginAction = new LoginAction(RuntimeEnvironment.getApplication());
        settle();
    }

    /** Types phone and password on the login screen and taps 登录. */
    protected static void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.login_username, phone);
        type(login, R.id.login_password, password);
        tap(login, "登录");
    }

    /** The detail page of the good pid, opened as a list of goods opens it. */
    protected static CommodityDetailActivity commodityDetail(String pid) {
        Good good = new Good();
        good.pid = pid;
        return start(CommodityDetailActivity.class, new Intent().putExtra("Good", good));
    }

    /** An open helper for the database file name whose onCreate makes the table that sql gives. */
    protected static SQLiteOpenHelper database(String name, Callable<String> sql) {
        return new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                try {
                    db.execSQL(sql.call());
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }
}
