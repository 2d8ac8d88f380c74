/*
 * Opens an order's detail from 我的订单 and checks what an unpaid and a paid order allow. For an
 * unpaid order, picking an address or a coupon on its own screen writes to the order on the server
 * and updates the detail, including the total. Cancelling the coupon restores the total. For a
 * paid order, the same taps start nothing.
 */
package com.fenrilio.qshop;

import static com.fenrilio.qshop.MyOrderTest.list;
import static com.fenrilio.qshop.MyOrderTest.myOrders;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.qshop.activity.AddressManageActivity;
import com.fenrilio.qshop.activity.CouponActivity;
import com.fenrilio.qshop.activity.MyOrderActivity;
import com.fenrilio.qshop.activity.OrderDetailActivity;

import org.json.JSONObject;
import org.junit.Test;

/** An order's detail; an unpaid one takes another address and coupon. */
public class OrderDetailTest extends JobTest {

    static OrderDetailActivity detail(MyOrderActivity orders, String posttime) {
        // The row is found by the order's posttime, which the other tests also use to tell orders
        // apart.
        tap(row(list(orders), posttime));
        return next(OrderDetailActivity.class);
    }

    @Test
    public void unpaidOrderTakesAnotherAddressAndCoupon() throws Exception {
        OrderDetailActivity detail = detail(myOrders(), "2024-05-20 09:30");
        assertEquals("未付款", text(detail, R.id.order_detail_state));
        assertEquals("北京 朝阳区建国路88号", text(detail, R.id.order_detail_location));
        assertNotNull(find(detail.getWindow().getDecorView(), "x 2"));
        assertNotNull(find(detail.getWindow().getDecorView(), "22.00"));
        assertEquals("41.80", text(detail, R.id.order_detail_acount));
        ViewGroup coupon = detail.findViewById(R.id.order_detail_coupon);
        // The coupon view's second child holds the count of coupons usable for this order.
        assertEquals("1张可用", ((TextView) coupon.getChildAt(1)).getText().toString());

        tap(detail.findViewById(R.id.order_detail_address));
        tap(next(AddressManageActivity.class), "李四");
        // The chosen address is written to order index 0 on the server, and the detail shows it
        // too.
        JSONObject order = server.store.orders("1").get(0);
        assertEquals("上海 浦东新区世纪大道100号", order.getString("address"));
        assertEquals("李四", text(detail, R.id.order_detail_username));
        assertEquals("上海 浦东新区世纪大道100号", text(detail, R.id.order_detail_location));

        tap(coupon);
        CouponActivity coupons = next(CouponActivity.class);
        tap(coupons, "满50.00元即可使用10元优惠券");
        // A coupon whose minimum is above this order's total is refused, and nothing changes.
        assertEquals("该优惠券不符合使用要求", toast());
        tap(coupons, "满30.00元即可使用5元优惠券");
        assertEquals("2", order.getString("couponid"));
        // The coupon taking 5 off brings the total from 41.80 to 36.80. This is stored as the
        // order's account and shown on the detail.
        assertEquals("36.80", order.getString("account"));
        assertEquals("36.80", text(detail, R.id.order_detail_acount));
        // The picked coupon's view takes the place of the picker.
        assertTrue(detail.findViewById(R.id.order_detail_coupon_view).isShown());
        assertFalse(coupon.isShown());

        tap(detail.findViewById(R.id.order_detail_coupon_view));
        yes("取消优惠券");
        // Cancelling empties couponid and puts the total back to 41.80.
        assertEquals("", order.getString("couponid"));
        assertEquals("41.80", text(detail, R.id.order_detail_acount));
        assertTrue(coupon.isShown());
    }

    @Test
    public void paidOrderKeepsItsAddressAndCoupon() throws Exception {
        OrderDetailActivity detail = detail(myOrders(), "2024-05-18 10:15");
        assertEquals("待发货", text(detail, R.id.order_detail_state));
        tap(detail.findViewById(R.id.order_detail_address));
        tap(detail.findViewById(R.id.order_detail_coupon));
        // On a paid order neither the address nor the coupon opens a screen.
        assertNull(started());
    }
}
