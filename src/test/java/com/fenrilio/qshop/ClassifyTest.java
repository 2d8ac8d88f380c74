/*
 * Drives the classify tab of the main screen and the category list screens through JobTest's tap,
 * find and next helpers, against the back end data in server.store. Each check reads both the
 * screen (counts, totals, visibility) and the stored cart or collections, so every action is seen
 * where it lands. good finds a row of the right list by its title, number reads one cart line, and
 * typeCount enters a count through the calculator's dialog. The four tests cover a logged-in user
 * from browsing to settling, a city with no categories, paging a category list, and a logged-out
 * user.
 */
package com.fenrilio.qshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrilio.qshop.activity.CityActivity;
import com.fenrilio.qshop.activity.ConfirmOrderActivity;
import com.fenrilio.qshop.activity.LoginActivity;
import com.fenrilio.qshop.activity.NavigationActivity;
import com.fenrilio.qshop.activity.ThreeListActivity;
import com.fenrilio.qshop.activity.TwoListActivity;
import com.fenrilio.qshop.conn.JsonGoodslistAsyGet;
import com.fenrilio.qshop.conn.JsonOrdersubmitAsyGet;
import com.fenrilio.qshop.entity.TypeOne;
import com.module.pull.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The classify tab: categories, goods of the city, collecting, the cart bar and its panel. */
public class ClassifyTest extends JobTest {

    /** The row of the right list that shows this good. */
    static View good(NavigationActivity main, String title) {
        // find returns the title view. Its grandparent is the row, which holds the collect and
        // calculator views.
        return (View) find(main.findViewById(R.id.right_listview), title).getParent().getParent();
    }

    private int number(String pid) {
        // Takes the first cart line of user 1 with this pid, and 0 when the good is not in the
        // cart.
        for (JSONObject line : server.store.cart("1")) if (line.optString("pid").equals(pid)) return line.optInt("number");
        return 0;
    }

    private static void typeCount(View calculator, String count) {
        tap(calculator.findViewById(R.id.view_calculator_count));
        // The newest dialog is the count dialog that the tap just opened. bt_yes confirms the
        // typed value.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_shop_count)).setText(count);
        tap(dialog.findViewById(R.id.bt_yes));
    }

    @Test
    public void aUserBrowsesCollectsFillsTheCartAndSettles() throws Exception {
        savedLogin("1");
        NavigationActivity main = mainScreen();
        tap(main, "分类");
        for (String top : new String[]{"新鲜蔬菜", "时令水果", "肉禽蛋品", "粮油副食"}) assertNotNull(find(main.findViewById(R.id.classify_list_view), top));
        // User 1's saved cart starts at 3 items totalling 40.90.
        assertEquals("3", text(main, R.id.classify_gwc_num));
        assertEquals("40.90", text(main, R.id.classify_total));
        tap(main, "时令水果");
        assertNotNull(find(main.findViewById(R.id.left_listview), "柑橘橙柚"));
        assertNotNull(find(main.findViewById(R.id.right_listview), "砀山酥梨"));

        tap(good(main, "砀山酥梨").findViewById(R.id.item_right_collect));
        assertEquals("收藏成功", toast());
        // The new collection is the third entry in user 1's list.
        assertEquals("8", server.store.collections("1").get(2).optString("gid"));
        tap(good(main, "砀山酥梨").findViewById(R.id.item_right_collect));
        // A second tap only reports the good as already collected.
        assertEquals("已收藏", toast());

        tap(main, "热带水果");
        View banana = good(main, "海南香蕉");
        tap(banana.findViewById(R.id.view_calculator_add));
        // One banana raises the count from 3 to 4 and the total from 40.90 to 53.40, so a banana
        // costs 12.50.
        assertEquals(1, number("10"));
        assertEquals("4", text(main, R.id.classify_gwc_num));
        assertEquals("53.40", text(main, R.id.classify_total));
        assertEquals("4", text(main, R.id.car_count));
        // Typing 3 sets the line to 3 rather than adding 3.
        typeCount(good(main, "海南香蕉"), "3");
        assertEquals(3, number("10"));
        tap(good(main, "海南香蕉").findViewById(R.id.view_calculator_subtract));
        assertEquals(2, number("10"));
        assertEquals("2", text(good(main, "海南香蕉"), R.id.view_calculator_count));
        // Two bananas: 40.90 + 2 × 12.50 = 65.90.
        assertEquals("65.90", text(main, R.id.classify_total));

        for (int id : new int[]{R.id.classify_gwc_num, R.id.classify_total, R.id.qujiesuan}) onScreen(main.findViewById(id));
        tap(main, "购物车");
        // The cart bar tap opens the panel; a tap on 已选商品 closes it again.
        View panel = main.findViewById(R.id.classify_shopcar_list);
        assertTrue(panel.isShown());
        tap(main, "已选商品");
        assertFalse(panel.isShown());
        tap(main, "购物车");
        assertTrue(panel.isShown());
        for (String title : new String[]{"有机菠菜", "红富士苹果", "海南香蕉"}) assertNotNull(find(panel, title));
        // Binding a row reports the total, and no row asks for another layout: the panel comes to rest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After 100 ms no layout may be pending. A row that kept requesting layout would fail
        // here.
        assertFalse(panel.isLayoutRequested());
        tap(main, "去结算");
        ConfirmOrderActivity confirm = next(ConfirmOrderActivity.class);
        // All three cart lines go to the confirm screen inside the Info extra.
        assertEquals(3, ((JsonOrdersubmitAsyGet.Info) confirm.getIntent().getSerializableExtra("Info")).goods.size());
        assertNotNull(find(confirm.getWindow().getDecorView(), "海南香蕉 约1.5kg "));

        // The main screen is still alive behind the confirm screen, so its clear button can be
        // tapped.
        tap(main, "清空");
        assertEquals("清空成功", toast());
        assertEquals(0, server.store.cart("1").size());
        assertFalse(panel.isShown());
        assertFalse(main.findViewById(R.id.classify_gwc_num).isShown());
        assertFalse(main.findViewById(R.id.car_count).isShown());
        // Clearing empties the stored cart, hides the panel and both badges, and resets the total
        // to 0.00.
        assertEquals("0.00", text(main, R.id.classify_total));
    }

    @Test
    public void aCityWithoutCategoriesShowsNone() {
        NavigationActivity main = mainScreen();
        tap(main, "分类");
        assertNotNull(find(main.findViewById(R.id.classify_list_view), "新鲜蔬菜"));
        // The city picked next has no categories at the back end.
        server.store.t("types").clear();
        tap(main, "首页");
        tap(main, "北京");
        tap(next(CityActivity.class), "上海");
        tap(main, "分类");
        // The old city's rows must not survive the switch to 上海.
        assertNull(find(main.findViewById(R.id.classify_list_view), "新鲜蔬菜"));
    }

    private static ListView list(ThreeListActivity screen) {
        // The pull-to-refresh view wraps the ListView that holds the adapter.
        return ((PullToRefreshListView) screen.findViewById(R.id.three_list_pull_to_refresh_list_view)).getRefreshableView();
    }

    /** The goods that a category list holds, two a row. */
    private static List<String> titles(ThreeListActivity screen) {
        ListView list = list(screen);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item holds two goods. goodTwo is null on an odd last row.
            JsonGoodslistAsyGet.Info.GoodDouble row = (JsonGoodslistAsyGet.Info.GoodDouble) list.getAdapter().getItem(i);
            titles.add(row.goodOne.title);
            if (row.goodTwo != null) titles.add(row.goodTwo.title);
        }
        return titles;
    }

    @Test
    public void aCategoryListShowsItsGoodsFromTheFirstPage() throws Exception {
        inBeijing();
        TypeOne vegetables = new TypeOne();
        vegetables.typeid = "1";
        vegetables.typetitle = "新鲜蔬菜";
        ThreeListActivity all = start(ThreeListActivity.class, new Intent().putExtra("TypeOne", vegetables));
        assertNotNull(find(all.findViewById(R.id.title_view), "新鲜蔬菜"));
        // A list opened from a top category keeps its three-way bar hidden.
        assertFalse(all.findViewById(R.id.three_list_three_bar_biew).isShown());
        assertEquals(Set.of("有机菠菜", "小油菜", "大白菜", "黄心土豆", "白萝卜", "鲜香菇"), new HashSet<>(titles(all)));

        // Eight goods in 菠菜油菜 come in two pages; another pick starts again at the first.
        for (String gid : new String[]{"2", "4", "5", "7", "8", "11", "12"})
            server.store.good(gid).put("ftypeid", "1").put("stypeid", "11").put("ttypeid", "111");
        tap(start(TwoListActivity.class, new Intent().putExtra("TypeOne", vegetables)), "叶菜类");
        ThreeListActivity three = next(ThreeListActivity.class);
        tap(three, "菠菜油菜");
        // The first page holds six of the eight.
        assertEquals(6, titles(three).size());
        ListView list = list(three);
        // Scrolls to the last row, then drags up by 200 px to load the next page.
        list.setSelection(list.getCount() - 1);
        settle();
        drag(list, 360, 600, 360, 400);
        assertEquals(8, titles(three).size());
        // A new pick starts again at page one and lists only the goods of 白菜生菜.
        tap(three, "白菜生菜");
        assertEquals(List.of("大白菜"), titles(three));
    }

    @Test
    public void aLoggedOutUserIsSentToLoginAndCountsAreChecked() {
        NavigationActivity main = mainScreen();
        tap(main, "分类");
        // Logged out, both collect and add start the login screen.
        for (int id : new int[]{R.id.item_right_collect, R.id.view_calculator_add}) {
            tap(good(main, "有机菠菜").findViewById(id));
            assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        }
        for (String bar : new String[]{"购物车", "去结算"}) {
            tap(main, bar);
            assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        }
        // The cart panel stays closed for a logged-out user.
        assertFalse(main.findViewById(R.id.classify_shopcar_list).isShown());

        savedLogin("1");
        main = mainScreen();
        tap(main, "分类");
        View spinach = good(main, "有机菠菜");
        // User 1's cart already holds 2 spinach.
        assertEquals("2", text(spinach, R.id.view_calculator_count));
        typeCount(spinach, "0");
        typeCount(spinach, "");
        // Confirming 0 or an empty field leaves the stored count at 2.
        assertEquals(2, number("1"));
        // Plus and minus on a cleared field count from 0.
        tap(spinach.findViewById(R.id.view_calculator_count));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView field = dialog.findViewById(R.id.et_shop_count);
        field.setText("");
        tap(dialog.findViewById(R.id.iv_jia));
        assertEquals("1", field.getText().toString());
        field.setText("");
        tap(dialog.findViewById(R.id.iv_shopjian));
        // Minus on an empty field gives 0, not -1.
        assertEquals("0", field.getText().toString());
        // bt_no cancels the dialog, so the stored count is still 2.
        tap(dialog.findViewById(R.id.bt_no));
        tap(spinach.findViewById(R.id.view_calculator_subtract));
        tap(good(main, "有机菠菜").findViewById(R.id.view_calculator_subtract));
        // Two minus taps take the line from 2 to 0.
        assertEquals(0, number("1"));
        // At 0 the minus button is hidden.
        assertFalse(good(main, "有机菠菜").findViewById(R.id.view_calculator_subtract).isShown());
        // None of these actions started another screen.
        assertNull(started());
    }
}
