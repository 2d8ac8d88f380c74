/*
 * Exercises the cart, which is shown inside the main navigation screen, against the test server's
 * cart for user "1". User 1 starts with spinach at 2 × 5.50 and apples at 29.90, 40.90 in all. The
 * tests reach the cart three ways: from a goods page while logged out, after a saved login, and by
 * switching fragments directly. Each change made on screen is checked both in the displayed total
 * and in the server's cart lines. loggedIn logs in through the app's own login screen with the
 * account the server already holds.
 */
package com.fenrilio.qshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrilio.qshop.activity.CommodityDetailActivity;
import com.fenrilio.qshop.activity.ConfirmOrderActivity;
import com.fenrilio.qshop.activity.LoginActivity;
import com.fenrilio.qshop.activity.NavigationActivity;
import com.fenrilio.qshop.view.SelectView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The cart: reached from a good's page, logged out then in; select, count, swipe delete, settle. */
public class ShopCarTest extends JobTest {

    /** The main screen, logged in through the app's login screen. */
    static NavigationActivity loggedIn() {
        // Login starts from the my tab, and the same navigation screen is returned so the cart can
        // be read from it afterwards.
        NavigationActivity navigation = myTab();
        tap(navigation.findViewById(R.id.my_login));
        logIn(next(LoginActivity.class), "13800000001", "123456");
        return navigation;
    }

    @Test
    public void cartFromTheGoodsPageSelectsCountsDeletesAndSettles() throws Exception {
        NavigationActivity navigation = mainScreen();
        CommodityDetailActivity detail = commodityDetail("1");
        tap(detail, "购物车");
        // The cart button closes the goods page and shows the cart in the navigation screen
        // beneath it.
        assertTrue(detail.isFinishing());
        View screen = navigation.getWindow().getDecorView();
        // Logged out, the cart offers the login.
        tap(find(screen, "您还没有登录，点击登录"));
        logIn(next(LoginActivity.class), "13800000001", "123456");
        ListView list = navigation.findViewById(R.id.shop_car_list_view);
        assertTrue(list.isShown());
        assertNotNull(find(list, "有机菠菜 500g 山东"));
        assertNotNull(find(list, "红富士苹果 5斤 75mm"));
        // Nothing is selected at first, so the total is zero.
        assertEquals("0.00", text(navigation, R.id.shop_car_total));

        tap(navigation.findViewById(R.id.shop_car_select_view));
        // Select-all sums every line: 11.00 for spinach plus 29.90 for apples.
        assertEquals("40.90", text(navigation, R.id.shop_car_total));
        // The row holds the name text two levels down, and its calculator buttons sit one level
        // higher.
        View spinach = (View) find(list, "有机菠菜 500g 山东").getParent();
        tap(((View) spinach.getParent()).findViewById(R.id.view_calculator_add));
        // One more spinach gives 3 on the server, and the total rises by 5.50 to 46.40.
        assertEquals(3, server.store.cart("1").get(0).getInt("number"));
        assertEquals("46.40", text(navigation, R.id.shop_car_total));

        // The swipe reveals the row's delete button.
        View apple = swipeLeft(list, "红富士苹果 5斤 75mm");
        assertTrue(find(apple, "删除").isShown());
        tap(find(apple, "删除"));
        List<JSONObject> cart = server.store.cart("1");
        // Only the spinach line, pid "1", remains on the server.
        assertEquals(1, cart.size());
        assertEquals("1", cart.get(0).getString("pid"));
        assertNull(find(list, "红富士苹果 5斤 75mm"));
        // With apples gone the total is 3 × 5.50 = 16.50.
        assertEquals("16.50", text(navigation, R.id.shop_car_total));

        tap(navigation, "结算");
        ConfirmOrderActivity confirm = next(ConfirmOrderActivity.class);
        // The order counts 3 items, the three spinach.
        assertEquals("共3件商品", text(confirm, R.id.confirm_order_count));
    }

    @Test
    public void eachOpeningListsTheCartTheShopHoldsAndSettleOrdersTheSelectedLines() throws Exception {
        savedLogin("1");
        NavigationActivity navigation = mainScreen();
        ListView home = homeList(navigation);
        // The list is scrolled past its headers so goods rows are laid out before settle loads
        // them.
        home.setSelection(home.getHeaderViewsCount());
        settle();
        // The home row's own cart button adds the good without opening it.
        tap(((View) find(home, "小油菜").getParent()).findViewById(R.id.item_home_gwc_two));
        CommodityDetailActivity detail = commodityDetail("5");
        tap(detail, "选择商品属性");
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(find(sheet, "约1kg"));
        // Good 5 needs an attribute picked on the sheet before it can be added.
        tap(find(sheet, "加入购物车"));
        tap(detail, "购物车");
        ListView list = navigation.findViewById(R.id.shop_car_list_view);
        // Lines read name, spec, then a third field; an empty third field leaves the trailing
        // space.
        for (String line : new String[]{"有机菠菜 500g 山东", "红富士苹果 5斤 75mm", "小油菜 500g ", "白萝卜 约1kg "}) assertNotNull(line, find(list, line));

        tap(navigation, "分类");
        tap(navigation, "时令水果");
        tap(navigation, "热带水果");
        // A good in the classify list is added from its calculator, then good 10 is opened and the
        // cart is reached from there.
        tap(ClassifyTest.good(navigation, "海南香蕉").findViewById(R.id.view_calculator_add));
        tap(commodityDetail("10"), "购物车");
        assertNotNull(find(list, "海南香蕉 约1.5kg "));
        // Five lines in all: the two saved ones plus three added in this test.
        assertEquals(5, list.getCount());

        tap(navigation.findViewById(R.id.shop_car_select_view));
        tap(((View) find(list, "红富士苹果 5斤 75mm").getParent().getParent()).findViewById(R.id.item_shop_car_select_view));
        // Select-all and then apples off leaves the other four lines, 29.80.
        assertEquals("29.80", text(navigation, R.id.shop_car_total));
        tap(navigation, "结算");
        ConfirmOrderActivity confirm = next(ConfirmOrderActivity.class);
        assertEquals("共5件商品", text(confirm, R.id.confirm_order_count));
        assertNull(find(confirm.getWindow().getDecorView(), "红富士苹果 5斤 75mm"));
        // Only selected lines reach the order, and its price matches the cart total.
        assertEquals("29.80元", text(confirm, R.id.confirm_order_order_price));
    }

    @Test
    public void rowSelectionSumsItsRowAndACountOverStockIsRefused() throws Exception {
        NavigationActivity navigation = loggedIn();
        // The static listener shows the cart fragment with no tab tap.
        NavigationActivity.onFragmentChangeListener.onFragmentToShopCar();
        settle();
        ListView list = navigation.findViewById(R.id.shop_car_list_view);
        View spinach = (View) find(list, "有机菠菜 500g 山东").getParent().getParent();
        SelectView all = navigation.findViewById(R.id.shop_car_select_view);
        tap(spinach.findViewById(R.id.item_shop_car_select_view));
        // Only spinach is selected, 2 × 5.50 = 11.00, so select-all stays off.
        assertEquals("11.00", text(navigation, R.id.shop_car_total));
        assertFalse(all.isCheck());
        tap(((View) find(list, "红富士苹果 5斤 75mm").getParent().getParent()).findViewById(R.id.item_shop_car_select_view));
        assertEquals("40.90", text(navigation, R.id.shop_car_total));
        // Once every row is selected, select-all turns on by itself.
        assertTrue(all.isCheck());

        // 41 spinach are more than the 40 in stock: the count stays.
        tap(spinach.findViewById(R.id.view_calculator_count));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_shop_count)).setText("41");
        tap(find(dialog.getWindow().getDecorView(), "确定"));
        // The server still holds 2, so the refused count was never sent.
        assertEquals(2, server.store.cart("1").get(0).getInt("number"));
        assertEquals("2", text(spinach, R.id.view_calculator_count));
        assertEquals("40.90", text(navigation, R.id.shop_car_total));
        // A tab takes the frame back from the cart.
        tap(navigation, "首页");
        // The cart list is hidden once another tab takes the frame.
        assertFalse(list.isShown());
    }
}
