/*
 * These tests cover the home tab: paging through the city's goods, pull-to-refresh, the links from
 * banner, flag and advert into the classify tab, the city picker with its side bar and search, and
 * the quick-add button. The home list is read from its adapter rather than its views: goods
 * flattens the rows of paired goods that follow the headers, and titles and inCart look goods up
 * in that list. The image helper finds a SimpleDraweeView by the end of its image URI,
 * classifyShows checks the classify tab's state, and movedTo checks that the city list has
 * scrolled. Tests change the server's store, then use scrolls, drags and taps to make the app load
 * again.
 */
package com.fenrilio.qshop;

import static com.fenrilio.qshop.NavigationTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrilio.qshop.action.LoginAction;
import com.fenrilio.qshop.activity.CityActivity;
import com.fenrilio.qshop.activity.CommodityDetailActivity;
import com.fenrilio.qshop.activity.LoginActivity;
import com.fenrilio.qshop.activity.NavigationActivity;
import com.fenrilio.qshop.conn.JsonIndexAsyGet;
import com.fenrilio.qshop.entity.Good;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The home tab: the city's store page by page, its links into the classify tab, the city picker and quick add. */
public class HomeTest extends JobTest {

    /** The goods the home list holds, two a row (read from its adapter, as the list may be hidden). */
    static List<Good> goods(ListView list) {
        List<Good> goods = new ArrayList<>();
        // Positions start after the header views, and each adapter item is a pair of goods.
        // goodTwo is null when the count is odd; for example, 17 goods fill 9 rows, and the last
        // row holds one good.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            JsonIndexAsyGet.GoodDouble row = (JsonIndexAsyGet.GoodDouble) list.getAdapter().getItem(i);
            goods.add(row.goodOne);
            if (row.goodTwo != null) goods.add(row.goodTwo);
        }
        return goods;
    }

    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (Good good : goods(list)) titles.add(good.title);
        return titles;
    }

    /** Scrolls the home list to its end as a finger would, so that it asks for the next page. */
    private static void scrollToEnd(ListView list) {
        // The list jumps to its last row and settles. The drag from y 600 to y 400 then pushes
        // further up past the end, which the home list takes as a request for the next page.
        list.setSelection(list.getCount() - 1);
        settle();
        drag(list, 360, 600, 360, 400);
    }

    static View image(View root, String suffix) {
        // This is a depth-first search, and the first Drawee whose image URI ends with the suffix
        // wins; it returns null when none matches.
        if (root instanceof SimpleDraweeView && ((SimpleDraweeView) root).getImageUri() != null
                && ((SimpleDraweeView) root).getImageUri().toString().endsWith(suffix)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = image(((ViewGroup) root).getChildAt(i), suffix);
                if (found != null) return found;
            }
        return null;
    }

    /** The classify tab shows this second level chosen and this good on the right. */
    static void classifyShows(NavigationActivity main, String second, String good) {
        // The 去结算 text is taken as the sign that the classify tab is on screen.
        assertTrue(shows(main, "去结算"));
        // The matched text's parent is the left row, and a visible item_left_bg marks the chosen
        // second level.
        View row = (View) find(main.findViewById(R.id.left_listview), second).getParent();
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_left_bg).getVisibility());
        assertNotNull(find(main.findViewById(R.id.right_listview), good));
    }

    @Test
    public void homeListsTheCityStorePageByPageAndReloads() throws Exception {
        NavigationActivity main = mainScreen();
        ListView list = homeList(main);
        assertTrue(main.findViewById(R.id.home_banner_view).isShown());
        assertNotNull(image(main.findViewById(R.id.home_banner_view), "upload/banner/1.jpg"));
        assertTrue(shows(main, "叶菜类") && shows(main, "调味品"));
        assertNotNull(image(main.findViewById(R.id.home_advert_group), "upload/ad/2.jpg"));
        // The first page fills 3 rows after the headers.
        assertEquals(3, list.getCount() - list.getHeaderViewsCount());

        scrollToEnd(list);
        // The second page brings the list to 6 rows.
        assertEquals(6, list.getCount() - list.getHeaderViewsCount());
        scrollToEnd(list);
        List<String> all = titles(list);
        // After the third page, 17 goods are listed.
        assertEquals(17, all.size());
        assertTrue(all.contains("鲜香菇"));
        assertFalse(all.contains("赣南脐橙"));
        scrollToEnd(list);
        // A fourth page brings only the 没有数据 toast, and the list keeps its 17 goods.
        assertEquals("没有数据", toast());
        assertEquals(17, titles(list).size());

        server.store.good("2").put("title", "小油菜（新到）");
        list.setSelection(0);
        settle();
        // With the list at its top, the drag downward from y 300 to y 700 pulls to refresh. Only
        // the first page is loaded again (3 rows), and it carries the title changed on the server.
        drag(main.findViewById(R.id.home_pull_to_refresh), 360, 300, 360, 700);
        assertEquals(3, list.getCount() - list.getHeaderViewsCount());
        assertTrue(titles(list).contains("小油菜（新到）"));

        // The first good row is selected so that its view exists for find.
        list.setSelection(list.getHeaderViewsCount());
        settle();
        tap(find(list, "有机菠菜"));
        CommodityDetailActivity detail = next(CommodityDetailActivity.class);
        assertEquals("有机菠菜", text(detail, R.id.commodity_detail_title));
    }

    @Test
    public void aBannerFlagOrAdvertOpensTheClassifyTabOnItsCategory() {
        NavigationActivity main = mainScreen();
        homeList(main);
        tap(find(main.findViewById(R.id.home_falg_group), "根茎类"));
        classifyShows(main, "根茎类", "黄心土豆");
        // Each link is tried from the home tab, so 首页 is tapped before the next one.
        tap(main, "首页");
        tap(image(main.findViewById(R.id.home_advert_group), "upload/ad/1.jpg"));
        classifyShows(main, "叶菜类", "有机菠菜");
        tap(main, "首页");
        tap(image(main.findViewById(R.id.home_banner_view), "upload/banner/1.jpg"));
        classifyShows(main, "苹果梨", "红富士苹果");
    }

    @Test
    public void aPickedCityIsSavedShownAndReloadsHomeAndClassify() {
        NavigationActivity main = mainScreen();
        ListView list = homeList(main);
        tap(main, "北京");
        CityActivity city = next(CityActivity.class);
        View hot = city.findViewById(R.id.city_hot_city_view);
        // Exactly these four are the hot cities; 杭州 is not among them.
        for (String name : new String[]{"北京", "上海", "广州", "深圳"}) assertNotNull(find(hot, name));
        assertNull(find(hot, "杭州"));
        ExpandableListView groups = city.findViewById(R.id.city_list_view);
        assertEquals(9, groups.getExpandableListAdapter().getGroupCount());
        assertNotNull(find(groups, "B"));

        // The side bar, as drawn on the screen: a touch at the letter X moves the list to group X.
        View side = city.findViewById(R.id.city_side_bar);
        // The side bar is drawn once onto a bitmap, as the screen would, before it is touched.
        side.draw(new Canvas(Bitmap.createBitmap(side.getWidth(), side.getHeight(), Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        // The height is split into 26 letter bands, and 23.5/26 is the middle of the 24th band, X.
        side.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, side.getHeight() * 23.5f / 26, 0));
        settle();
        assertEquals("X", text(city, R.id.city_letter));
        assertTrue(city.findViewById(R.id.city_letter).isShown());
        movedTo(groups, "X");
        side.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, side.getHeight() * 23.5f / 26, 0));
        // The letter overlay shows only while the finger is down.
        assertFalse(city.findViewById(R.id.city_letter).isShown());

        // Selection is reset to 0 before each search, so that movedTo sees a move the search made.
        groups.setSelection(0);
        ((TextView) city.findViewById(R.id.city_keyword)).setText("hangzhou");
        settle();
        movedTo(groups, "杭州");
        ((TextView) city.findViewById(R.id.city_keyword)).setText("南");
        groups.setSelection(0);
        tap(city.findViewById(R.id.city_search));
        movedTo(groups, "南京");

        tap(find(groups, "杭州"));
        assertTrue(city.isFinishing());
        assertEquals("330100", QSApplication.QSPreferences.readCity().code);
        assertTrue(shows(main, "杭州"));
        // Home reloads for the new city in the background, so the test waits until the good it had
        // for 北京 is gone.
        until(() -> !titles(list).contains("鲜香菇"));
        tap(main, "分类");
        tap(find(main.findViewById(R.id.left_listview), "菌菇类"));
        // In the new city, 菌菇类 lists no goods.
        assertEquals(0, ((ListView) main.findViewById(R.id.right_listview)).getCount());

        // Home still follows a login and a change of the cart after the pick.
        QSApplication.LoginAction.login(main, "13800000001", "123456", new LoginAction.OnLoginListener());
        settle();
        // After the login, home marks the goods already in the cart with a count of "1".
        assertEquals("1", inCart(list, "有机菠菜"));
        tap(find(main.findViewById(R.id.left_listview), "叶菜类"));
        // The add button lies two levels above the title's parent chain, in the right list's row.
        View row = (View) find(main.findViewById(R.id.right_listview), "大白菜").getParent().getParent();
        tap(row.findViewById(R.id.view_calculator_add));
        assertEquals(3, server.store.cart("1").size());
        // The quick change on the classify tab shows on home too, as a count of "1".
        assertEquals("1", inCart(list, "大白菜"));
    }

    @Test
    public void quickAddNeedsALoginThenFillsTheCart() throws Exception {
        NavigationActivity main = mainScreen();
        ListView list = homeList(main);
        list.setSelection(list.getHeaderViewsCount());
        settle();
        // item_home_gwc_two is the add button of the second good in a pair row. Logged out, the
        // tap opens LoginActivity and leaves the cart at 2 lines.
        tap(((View) find(list, "小油菜").getParent()).findViewById(R.id.item_home_gwc_two));
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(2, server.store.cart("1").size());

        // After a saved login, a fresh main screen is started so that home loads as user "1".
        savedLogin("1");
        main = mainScreen();
        list = homeList(main);
        list.setSelection(list.getHeaderViewsCount());
        settle();
        tap(((View) find(list, "小油菜").getParent()).findViewById(R.id.item_home_gwc_two));
        assertEquals("加入购物车成功", toast());
        assertEquals("4", text(main, R.id.car_count));
        assertEquals(3, server.store.cart("1").size());
        assertEquals("1", inCart(list, "小油菜"));
        // The row, bound again for the good now in the cart, takes no second quick add.
        server.store.cart("1").get(2).put("number", 3);
        int toasts = ShadowToast.shownToastCount();
        list.setSelection(list.getHeaderViewsCount());
        settle();
        tap(((View) find(list, "小油菜").getParent()).findViewById(R.id.item_home_gwc_two));
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(3, server.store.cart("1").get(2).optInt("number"));
    }

    @Test
    public void aStoreWithOneAdvertFillsTheList() {
        // The second to fourth adverts are removed from the store, keeping the first.
        server.store.t("adverts").subList(1, 4).clear();
        NavigationActivity main = mainScreen();
        ListView list = homeList(main);
        assertEquals(3, list.getCount() - list.getHeaderViewsCount());
        assertNotNull(image(main.findViewById(R.id.home_advert_group), "upload/ad/1.jpg"));
    }

    /** The list has moved to the row showing text: the row stands at its top, or the list is at its end. */
    private static void movedTo(ExpandableListView groups, String text) {
        settle();
        View row = find(groups, text);
        while (row.getParent() != groups) row = (View) row.getParent();
        assertTrue(groups.getFirstVisiblePosition() > 0);
        // The list has left position 0, and the row is at or above the top, or the list cannot
        // scroll further down.
        assertTrue(row.getTop() <= 0 || !groups.canScrollVertically(1));
    }

    private static String inCart(ListView list, String title) {
        // It returns the isshopcart value of the first good with this title, or null when home
        // lists none.
        for (Good good : goods(list)) if (good.title.equals(title)) return good.isshopcart;
        return null;
    }
}
