/*
 * Walks the settings screen, which is reached from the my tab while user "1" is logged in. The
 * page helper opens one about-us entry and checks both the title the web screen shows and the URL
 * its WebView last loaded. The first test covers the hotline, the cache dialog and the three
 * about-us pages. The second logs out and checks that the login state, the saved uid, the cart
 * badge and the log-out row all follow.
 */
package com.fenrilio.qshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.fenrilio.qshop.activity.AboutUsActivity;
import com.fenrilio.qshop.activity.NavigationActivity;
import com.fenrilio.qshop.activity.SettingActivity;
import com.fenrilio.qshop.activity.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Settings from the 我的 tab: hotline, clear cache, about us and its pages, log out. */
public class SettingTest extends JobTest {

    /** Taps the about-us entry showing text and checks the titled web page WebActivity loads. */
    private static void page(AboutUsActivity about, String text, String title, String url) {
        // Each call opens a new web screen and checks it, so the about screen stays open for the
        // next entry.
        tap(about, text);
        WebActivity web = next(WebActivity.class);
        assertNotNull(find(web.getWindow().getDecorView(), title));
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_web_view)).getLastLoadedUrl());
    }

    @Test
    public void hotlineClearCacheAndAboutUs() {
        savedLogin("1");
        tap(myTab().findViewById(R.id.my_setting));
        SettingActivity setting = next(SettingActivity.class);
        tap(setting, "客服电话");
        // The hotline goes to the dialer as a tel: URI of the listed number.
        assertEquals("tel:400-800-1234", dialled());

        tap(setting, "清除缓存");
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals("清除缓存成功", toast());
        // Confirming the dialog also dismisses it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        tap(setting, "关于我们");
        AboutUsActivity about = next(AboutUsActivity.class);
        assertNotNull(find(about.getWindow().getDecorView(), "当前版本：V1.0"));
        page(about, "公司简介", "公司简介", "http://203.0.113.1/interface/json_about.php");
        page(about, "用户协议", "用户协议", "http://203.0.113.1/interface/json_registinfo.php");
        // The title text differs from the entry text here, "微博" against "官方微博".
        page(about, "官方微博", "微博", "http://www.baidu.com");
    }

    @Test
    public void logOutShowsTheLoginButtonAndHidesTheBadge() {
        savedLogin("1");
        NavigationActivity navigation = myTab();
        // Before logout the badge shows user 1's cart count.
        assertEquals("3", shown(navigation, R.id.car_count));
        tap(navigation.findViewById(R.id.my_setting));
        SettingActivity setting = next(SettingActivity.class);
        tap(setting, "退出登录");
        assertTrue(setting.isFinishing());
        assertFalse(QSApplication.LoginAction.isLogin());
        // Logout leaves an empty uid saved, not an absent one.
        assertEquals("", QSApplication.QSPreferences.readUid());
        assertTrue(navigation.findViewById(R.id.my_login).isShown());
        // The badge is hidden, so it reads as null.
        assertEquals(null, shown(navigation, R.id.car_count));

        // Logged out, the settings screen has no log-out row.
        tap(navigation.findViewById(R.id.my_setting));
        // The same entry now opens settings without the log-out row.
        assertFalse(next(SettingActivity.class).findViewById(R.id.setting_exit).isShown());
    }
}
