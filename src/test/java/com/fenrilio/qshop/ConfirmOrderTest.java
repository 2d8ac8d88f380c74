/*
 * These tests drive the confirm-order screen the way a user would, through JobTest's tap, type and
 * next helpers, and then read the shop server's store to see what was saved. Each test reaches
 * ConfirmOrderActivity in one of two ways: settleCart checks out the whole cart, or a direct
 * purchase opens it. Each screen the app opens is built by next, which must follow the tap that
 * asked for it. The assertions cover totals before and after a coupon, the toasts that block a
 * submit, and the order, cart and addresses the store holds afterwards.
 */
package com.fenrilio.qshop;

import static com.fenrilio.qshop.ShopCarTest.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.fenrilio.qshop.activity.AddressManageActivity;
import com.fenrilio.qshop.activity.CityActivity;
import com.fenrilio.qshop.activity.ConfirmOrderActivity;
import com.fenrilio.qshop.activity.CouponActivity;
import com.fenrilio.qshop.activity.CreateAddressActivity;
import com.fenrilio.qshop.activity.MyOrderActivity;
import com.fenrilio.qshop.activity.NavigationActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** Confirming an order: address, coupon, remark, the submit checks, and the order it stores. */
public class ConfirmOrderTest extends JobTest {

    /** The whole cart settled on the cart screen: every line selected, then 结算. */
    static ConfirmOrderActivity settleCart(Activity main) {
        // The static listener switches the main screen to its cart tab. Settling lets any requests
        // from that switch finish before the select-all tap reads the rows.
        NavigationActivity.onFragmentChangeListener.onFragmentToShopCar();
        settle();
        tap(main.findViewById(R.id.shop_car_select_view));
        tap(main, "结算");
        // The next call asserts that 结算 asked for ConfirmOrderActivity, then builds it from the
        // intent the app gave.
        return next(ConfirmOrderActivity.class);
    }

    @Test
    public void submitStoresTheOrderWithThePickedAddressCouponAndRemark() throws Exception {
        ConfirmOrderActivity confirm = settleCart(loggedIn());
        assertEquals("北京 朝阳区建国路88号", text(confirm, R.id.confirm_order_location));
        // The full cart before any coupon: 40.90.
        assertEquals("40.90", text(confirm, R.id.confirm_order_totle));

        tap(confirm.findViewById(R.id.confirm_order_edit_address));
        AddressManageActivity addresses = next(AddressManageActivity.class);
        // Picking a row finishes the address list, and the still-running confirm screen shows the
        // picked address.
        tap(addresses, "李四");
        assertTrue(addresses.isFinishing());
        assertEquals("上海 浦东新区世纪大道100号", text(confirm, R.id.confirm_order_location));

        tap(confirm, "选择优惠券 ＞");
        CouponActivity coupons = next(CouponActivity.class);
        // This coupon needs 50.00, but the total is only 40.90, so it is refused with a toast and
        // the list stays open.
        tap(coupons, "满50.00元即可使用10元优惠券");
        assertEquals("该优惠券不符合使用要求", toast());
        // The threshold is 30.00, which 40.90 meets, so 5 comes off: 40.90 - 5 = 35.90.
        tap(coupons, "满30.00元即可使用5元优惠券");
        assertTrue(coupons.isFinishing());
        assertEquals("5元", text(confirm, R.id.confirm_order_coupon_price));
        assertEquals("35.90", text(confirm, R.id.confirm_order_totle));
        // A tap on the coupon cancels it.
        tap(confirm.findViewById(R.id.confirm_order_coupon_view));
        // The yes helper checks that the dialog asks this question, then taps 确定.
        yes("取消优惠券");
        assertFalse(confirm.findViewById(R.id.confirm_order_coupon_view).isShown());
        assertEquals("40.90", text(confirm, R.id.confirm_order_totle));
        // The coupon is picked again so that the submitted order carries it and the 35.90 total.
        tap(confirm, "选择优惠券 ＞");
        tap(next(CouponActivity.class), "满30.00元即可使用5元优惠券");

        type(confirm, R.id.confirm_order_order_buyremark, "放门口");
        tap(confirm, "提交订单");
        assertTrue(confirm.isFinishing());
        List<JSONObject> orders = server.store.orders("1");
        // The newest order of user "1" is the last one the store lists.
        JSONObject order = orders.get(orders.size() - 1);
        assertEquals(1, order.getInt("checkinfo"));
        assertEquals("李四", order.getString("name"));
        assertEquals("上海 浦东新区世纪大道100号", order.getString("address"));
        assertEquals("放门口", order.getString("buyremark"));
        assertEquals("2", order.getString("couponid"));
        assertEquals("35.90", order.getString("account"));
        JSONArray lines = order.getJSONArray("lines");
        assertEquals("有机菠菜", lines.getJSONObject(0).getString("title"));
        assertEquals("红富士苹果", lines.getJSONObject(1).getString("title"));
        // A successful submit leaves the user's cart empty in the store.
        assertTrue(server.store.cart("1").isEmpty());

        // The submit goes on to MyOrderActivity, which the next call asserts, and the new order
        // shows there by its post time and total.
        ListView list = MyOrderTest.list(next(MyOrderActivity.class));
        assertNotNull(find(list, order.getString("posttime")));
        assertNotNull(find(list, "35.90"));
    }

    @Test
    public void aCouponForExactlyTheTotalTakesItsDiscountAndALongPressOnlyAsksToDelete() {
        NavigationActivity navigation = loggedIn();
        // Two pears at 25.00 make 50.00, the coupon's full price.
        QSApplication.ShoppingAction.purchase(navigation, "8", "2", "801");
        // Settling lets the purchase finish; the start of the confirm screen waits in the queue
        // until next takes it.
        settle();
        ConfirmOrderActivity confirm = next(ConfirmOrderActivity.class);
        tap(confirm, "选择优惠券 ＞");
        CouponActivity coupons = next(CouponActivity.class);
        ListView list = coupons.findViewById(R.id.coupon_list_view);
        View row = row(list, "满50.00元即可使用10元优惠券");
        // A long press built by hand: a down event, then the main looper's clock moved twice the
        // long-press timeout so the press fires, then an up event at the same point.
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, y, 0));
        settle();
        // A long press only opens a dialog. The coupon list stays open and the total keeps 50.00.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(coupons.isFinishing());
        assertEquals("50.00", text(confirm, R.id.confirm_order_totle));

        // The dialog is dismissed without 确定, so the row is still there for an ordinary tap.
        ShadowDialog.getLatestDialog().dismiss();
        tap(row);
        assertTrue(coupons.isFinishing());
        assertEquals("10元", text(confirm, R.id.confirm_order_coupon_price));
        // The total equals the full price, which is enough: 50.00 - 10 = 40.00.
        assertEquals("40.00", text(confirm, R.id.confirm_order_totle));
    }

    @Test
    public void submitRefusesBelowTheMinimumWithoutAnAddressAndOverStock() throws Exception {
        NavigationActivity navigation = loggedIn();
        // Buying one radish (2.80) now stays under the 20.00 minimum.
        QSApplication.ShoppingAction.purchase(navigation, "5", "1", "501");
        // Settling lets the one-item purchase finish before its confirm screen is built.
        settle();
        ConfirmOrderActivity small = next(ConfirmOrderActivity.class);
        tap(small, "提交订单");
        assertEquals("未达到起送金额", toast());
        assertFalse(small.isFinishing());

        // Every address of user "1" is moved to another uid, so the user has no address when the
        // next confirm screen loads.
        for (JSONObject address : server.store.addresses("1")) {
            address.put("uid", "gone");
        }
        ConfirmOrderActivity confirm = settleCart(navigation);
        tap(confirm, "提交订单");
        assertEquals("请选择收货地址", toast());
        assertFalse(confirm.isFinishing());

        // A new address is added from the confirm screen itself; once it is saved, the confirm
        // screen shows it.
        tap(confirm, "＋ 新增收货地址");
        CreateAddressActivity create = next(CreateAddressActivity.class);
        type(create, R.id.create_address_name, "赵六");
        type(create, R.id.create_address_phone, "13700000007");
        type(create, R.id.create_address_location, "天河路1号");
        tap(create.findViewById(R.id.create_address_city));
        tap(next(CityActivity.class), "广州");
        tap(create, "保存地址");
        assertTrue(create.isFinishing());
        assertEquals("广州 天河路1号", text(confirm, R.id.confirm_order_location));
        // Sold out meanwhile but for one: the order is refused.
        JSONObject spinach = server.store.good("1").getJSONArray("skus").getJSONObject(0);
        // A stock of 1 is below what the cart asks for spinach, so the submit is refused and the
        // screen stays.
        spinach.put("stock", 1);
        tap(confirm, "提交订单");
        assertEquals("库存不足", toast());
        assertFalse(confirm.isFinishing());
        // Stock of 40 is enough again, and the same screen now submits.
        spinach.put("stock", 40);
        tap(confirm, "提交订单");
        assertTrue(confirm.isFinishing());
        List<JSONObject> orders = server.store.orders("1");
        assertEquals("赵六", orders.get(orders.size() - 1).getString("name"));
        assertEquals("广州 天河路1号", orders.get(orders.size() - 1).getString("address"));
        // Only the one address created here belongs to user "1".
        assertEquals(1, server.store.addresses("1").size());
    }
}
