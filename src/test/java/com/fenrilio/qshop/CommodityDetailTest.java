/*
 * Runs a good's detail screen against the back end data in server.store. It covers pictures, the
 * web detail, reviews and collecting, then the attribute sheet that picks a SKU for adding to the
 * cart or buying now. Each action is checked on the screen, in a toast, or in the stored cart and
 * collections. It also covers an unknown good, a second sheet whose attributes fail to load, and
 * cases that must add nothing.
 */
package com.fenrilio.qshop;

import static com.fenrilio.qshop.HomeTest.image;
import static com.fenrilio.qshop.SearchTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.fenrilio.qshop.activity.CommodityDetailActivity;
import com.fenrilio.qshop.activity.LoginActivity;
import com.fenrilio.qshop.activity.PicurlDetailActivity;
import com.fenrilio.qshop.activity.SearchActivity;
import com.fenrilio.qshop.conn.JsonOrdersubmitAsyGet;
import com.fenrilio.qshop.entity.Good;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A good's detail: pictures, web detail, reviews, collecting; its attributes, adding to the cart and buying now. */
public class CommodityDetailTest extends JobTest {

    @Test
    public void aFoundGoodShowsPicturesWebDetailReviewsAndIsCollected() {
        inBeijing();
        SearchActivity search = start(SearchActivity.class, new Intent());
        // SearchTest's search helper runs the query. Tapping the result opens the good with gid 7.
        tap(find(search(search, "苹果").findViewById(R.id.search_result_list_view), "红富士苹果"));
        CommodityDetailActivity detail = next(CommodityDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        assertEquals("红富士苹果", text(screen, R.id.commodity_detail_title));
        assertEquals("￥29.90", text(screen, R.id.commodity_detail_price));

        tap(detail, "点击查看图文详情");
        WebView web = detail.findViewById(R.id.commodity_detail_web_view);
        assertTrue(web.isShown());
        // The web detail is loaded from the back end by gid.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/interface/json_goodcontent.php?gid=7"));
        // Switching to reviews hides the web view and lists the good's two reviews.
        tap(detail, "商品评价(2)");
        assertFalse(web.isShown());
        assertEquals(2, ((android.widget.ListView) detail.findViewById(R.id.commodity_detail_list_view)).getCount());
        assertNotNull(find(detail.findViewById(R.id.commodity_detail_list_view), "很甜很脆，还会回购"));

        // Tapping a banner image opens the picture viewer at 1/3. A leftward drag moves it to 2/3.
        tap(image(detail.findViewById(R.id.commodity_detail_banner_view), "upload/goods/7_1.jpg"));
        PicurlDetailActivity pictures = next(PicurlDetailActivity.class);
        assertEquals("1/3", text(pictures, R.id.picurl_detail_count));
        View pager = pictures.findViewById(R.id.picurl_detail_banner_view);
        drag(pager, 600, 300, 100, 300);
        assertEquals("2/3", text(pictures, R.id.picurl_detail_count));

        // Logged out, collecting opens login. After logging in as user 2, the same tap collects.
        tap(detail, "收藏");
        logIn(next(LoginActivity.class), "13900000002", "abc123");
        tap(detail, "收藏");
        assertEquals("收藏成功", toast());
        assertEquals("7", server.store.collections("2").get(0).optString("gid"));
        tap(detail, "收藏");
        assertEquals("已收藏", toast());
        // Collecting again stores no duplicate.
        assertEquals(1, server.store.collections("2").size());
    }

    @Test
    public void aGoodTheShopDoesNotKnowCloses() {
        // An unknown gid shows a toast and closes the screen.
        CommodityDetailActivity detail = commodityDetail("99");
        assertEquals("该商品不存在", toast());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void oneValueOfEachGroupGivesTheSkuThatIsAddedOrBought() throws Exception {
        inBeijing();
        savedLogin("1");
        CommodityDetailActivity detail = commodityDetail("1");
        tap(detail, "选择商品属性");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View sheet = dialog.getWindow().getDecorView();
        assertTrue(dialog.isShowing());
        // The sheet spans the full width of the detail screen.
        assertEquals(detail.getWindow().getDecorView().getWidth(), sheet.getWidth());
        onScreen(find(sheet, "加入购物车"));
        // Before any pick, the sheet shows the good's own price and stock.
        assertEquals("￥5.50", text(sheet, R.id.dialog_commodity_attribute_price));
        assertEquals("库存：40", text(sheet, R.id.dialog_commodity_attribute_stock));
        tap(find(sheet, "1kg"));
        tap(find(sheet, "河北"));
        assertEquals("￥10.50", text(sheet, R.id.dialog_commodity_attribute_price));
        // This SKU shows a count of 0. The next test shows that adding it fails.
        assertEquals("0", text(sheet, R.id.view_calculator_count));
        tap(find(sheet, "山东"));
        assertEquals("库存：20", text(sheet, R.id.dialog_commodity_attribute_stock));
        // Picking 山东 instead gives stock 20 and a count of 1.
        assertEquals("1", text(sheet, R.id.view_calculator_count));
        tap(sheet.findViewById(R.id.view_calculator_add));
        tap(find(sheet, "加入购物车"));
        assertEquals("加入购物车成功", toast());
        // The stored line for the chosen SKU is the third in the cart, with gaid 103 and a count
        // of 2 after the add tap.
        JSONObject line = server.store.cart("1").get(2);
        assertEquals("103", line.optString("gaid"));
        assertEquals(2, line.optInt("number"));

        dialog.dismiss();
        tap(detail, "立即购买");
        // Buying now reopens the same dialog object.
        assertTrue(dialog.isShowing());
        tap(find(sheet, "立即购买"));
        assertEquals("订单创建成功", toast());
        // Buy now passes one good, with the chosen attribute and count, to the started screen.
        List<Good> goods = ((JsonOrdersubmitAsyGet.Info) started().getSerializableExtra("Info")).goods;
        assertEquals(1, goods.size());
        assertEquals("有机菠菜", goods.get(0).title);
        assertEquals("1kg", goods.get(0).one);
        assertEquals("2", goods.get(0).number);
    }

    @Test
    public void aSecondGoodWhoseAttributesFailToLoadShowsNotTheFirstGoodsSheet() {
        inBeijing();
        CommodityDetailActivity detail = commodityDetail("1");
        tap(detail, "选择商品属性");
        Dialog spinach = ShadowDialog.getLatestDialog();
        spinach.dismiss();
        for (int i = 0; i < 2; i++) {
            // Asks twice for the sheet of unknown good 99. The spinach sheet from before must not
            // reappear.
            QSApplication.ShoppingAction.showAttribute(detail, "99");
            settle();
            assertFalse(spinach.isShowing());
        }
    }

    @Test
    public void aSoldOutOrMissingSkuOrALoggedOutUserAddsNothing() throws Exception {
        inBeijing();
        CommodityDetailActivity detail = commodityDetail("1");
        tap(detail, "加入购物车");
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(find(sheet, "加入购物车"));
        // A logged-out add from the sheet leads to login.
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        savedLogin("1");
        tap(find(sheet, "1kg"));
        tap(find(sheet, "河北"));
        tap(find(sheet, "加入购物车"));
        assertEquals("加入购物车失败", toast());
        tap(find(sheet, "立即购买"));
        assertEquals("订单创建失败", toast());
        // The sold-out pick fails both actions, leaving the cart at 2 lines and starting no
        // screen.
        assertEquals(2, server.store.cart("1").size());
        assertNull(started());

        // Good 4 loses all its SKUs.
        server.store.good("4").put("skus", new JSONArray());
        detail = commodityDetail("4");
        tap(detail, "立即购买");
        sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        int toasts = ShadowToast.shownToastCount();
        tap(find(sheet, "加入购物车"));
        tap(find(sheet, "立即购买"));
        // With no SKU, both buttons do nothing, not even show a toast.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(2, server.store.cart("1").size());
        assertNull(started());
    }
}
