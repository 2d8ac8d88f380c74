/*
 * Checks the main screen as one activity: tapping each of the four tabs shows that tab's content
 * and hides the others, the cart badge shows the saved user's count, and back must be pressed
 * twice within a short time to leave. The second test reads the private listener list of
 * LoginAction through reflection and checks that a destroyed main screen leaves no entries there.
 */
package com.fenrilio.qshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fenrilio.qshop.action.LoginAction;
import com.fenrilio.qshop.activity.NavigationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/** The main screen: four tabs, the cart badge and leaving with back pressed twice. */
public class NavigationTest extends JobTest {

    static boolean shows(NavigationActivity activity, String text) {
        // A view that exists only counts when it is shown, because hidden tabs stay in the view
        // tree.
        View view = find(activity.getWindow().getDecorView(), text);
        return view != null && view.isShown();
    }

    @Test
    public void tabsSwitchTheBadgeShowsTheCartAndBackTwiceExits() throws Exception {
        savedLogin("1");
        NavigationActivity main = mainScreen();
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

        // The first back press only shows the exit toast and keeps the screen open.
        back(main);
        assertEquals(main.getString(R.string.app_exit), toast());
        assertFalse(main.isFinishing());
        // The wait is longer than the time the app allows between the two presses, so the next
        // press counts as a first press again.
        Thread.sleep(2100);
        back(main);
        assertFalse(main.isFinishing());
        // This press falls within the window of the one before it, so the screen finishes.
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aClosedMainScreenLeavesNoLoginListenerBehind() throws Exception {
        // The listener list is private, so the test reads its size through reflection before and
        // after the screen's lifetime.
        Field field = LoginAction.class.getDeclaredField("list");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(QSApplication.LoginAction);
        int before = listeners.size();
        inBeijing();
        ActivityController<NavigationActivity> main = Robolectric.buildActivity(NavigationActivity.class).setup();
        settle();
        // Switching to the cart creates that page as well, so its listener registration is part of
        // the check.
        NavigationActivity.onFragmentChangeListener.onFragmentToShopCar();
        settle();
        main.destroy();
        assertEquals(before, listeners.size());
    }

    private static void back(NavigationActivity activity) {
        // A down and an up event together make one full back press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }
}
