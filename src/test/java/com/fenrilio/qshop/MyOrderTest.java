/*
 * Opens 我的订单 through the login and drives the order list and the actions on its rows. The list and
 * each row are checked against server.store.orders("1"). A store value is changed in between to
 * show that the app reads the new state on a pull down, a tab change or a pay check.
 * rowsShowTheirOwnGoods guards against reused rows that still show another order's goods. The pay
 * test starts WXPayEntryActivity by hand, once with the intent the app built and once with a
 * success answer.
 */
package com.fenrilio.qshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenrilio.nfjc.wxapi.WXPayEntryActivity;
import com.fenrilio.qshop.activity.CompleteOrderActivity;
import com.fenrilio.qshop.activity.LoginActivity;
import com.fenrilio.qshop.activity.MyOrderActivity;
import com.module.pull.PullToRefreshListView;
import com.module.weixin.WXPay;
import com.tencent.mm.opensdk.constants.ConstantsAPI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** My orders: tabs, pull down, paging; pay, confirm receipt, refund and service calls. */
public class MyOrderTest extends JobTest {

    /** My orders as the user opens them logged out: 我的 → 我的订单 → login → the list. */
    static MyOrderActivity myOrders() {
        // 我的订单 is gated, so the login comes between the tap and the list.
        tap(myTab(), "我的订单");
        logIn(next(LoginActivity.class), "13800000001", "123456");
        return next(MyOrderActivity.class);
    }

    static ListView list(MyOrderActivity activity) {
        // The id belongs to the pull-to-refresh wrapper; the rows live in the ListView inside it.
        return ((PullToRefreshListView) activity.findViewById(R.id.my_order_list_view)).getRefreshableView();
    }

    @Test
    public void ordersListByTabPullDownAndPages() throws Exception {
        MyOrderActivity orders = myOrders();
        ListView list = list(orders);
        assertNotNull(find(list, "未付款"));
        assertEquals(6, list.getAdapter().getCount());
        // The seventh order comes with the next page when the list rests at its end.
        drag(list, 100, 1000, 100, 100);
        assertEquals(6, list.getAdapter().getCount());
        drag(list, 100, 1000, 100, 100);
        assertEquals(7, list.getAdapter().getCount());
        // Selecting position 6 scrolls the seventh order into view.
        list.setSelection(6);
        settle();
        assertNotNull(find(list, "已退款"));
        rowsShowTheirOwnGoods(list);

        // Rows are reused for other orders: each shows its own goods.
        tap(orders, "待付款");
        assertEquals(1, list.getAdapter().getCount());
        assertNotNull(find(list, "2024-05-20 09:30"));
        rowsShowTheirOwnGoods(list);
        tap(orders, "已评价");
        assertEquals(1, list.getAdapter().getCount());
        assertNotNull(find(list, "2024-05-01 12:00"));
        rowsShowTheirOwnGoods(list);

        // Shipped meanwhile: a pull down shows the new state.
        tap(orders, "全部");
        rowsShowTheirOwnGoods(list);
        // Order index 1 changes state on the server only. The row keeps its old state until the
        // list reloads.
        server.store.orders("1").get(1).put("checkinfo", 3);
        assertNull(find(row(list, "2024-05-18 10:15"), "已发货"));
        // This drag goes downward on the wrapper, from y 200 to y 600, which is a pull down that
        // reloads the list.
        drag((View) list.getParent(), 100, 200, 100, 600);
        assertNotNull(find(row(list, "2024-05-18 10:15"), "已发货"));
    }

    /** Each order row that the list shows lists that order's goods, as the back end holds them. */
    private void rowsShowTheirOwnGoods(ListView list) throws Exception {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Children without a time view are not order rows, so they are skipped.
            if (row.findViewById(R.id.item_my_order_time) == null) continue;
            List<String> expected = new ArrayList<>(), shown = new ArrayList<>();
            for (JSONObject order : server.store.orders("1")) {
                if (!order.getString("posttime").equals(text(row, R.id.item_my_order_time))) continue;
                JSONArray lines = order.getJSONArray("lines");
                for (int j = 0; j < lines.length(); j++) expected.add(lines.getJSONObject(j).getString("title"));
            }
            ViewGroup goods = row.findViewById(R.id.item_my_order_list_view);
            // Only the part of the name before the first space is kept, so it compares with the
            // stored title.
            for (int j = 0; j < goods.getChildCount(); j++) shown.add(text(goods.getChildAt(j), R.id.item_order_name).split(" ")[0]);
            // The row's time is the failure message, so a failure names the order that shows the
            // wrong goods.
            assertEquals(text(row, R.id.item_my_order_time), expected, shown);
        }
    }

    @Test
    public void payChecksTheTimeIsRefusedByTheStandInAndAPaidAnswerCompletes() throws Exception {
        MyOrderActivity orders = myOrders();
        // Paid meanwhile: the time check refuses.
        server.store.orders("1").get(0).put("checkinfo", 2);
        tap(find(row(list(orders), "2024-05-20 09:30"), "付款"));
        assertEquals("订单已支付", toast());
        // The pay check fails before anything is started, so no activity was launched.
        assertNull(started());
        assertNotNull(find(row(list(orders), "2024-05-20 09:30"), "待发货"));
        // The order is made unpaid again, and tapping the 全部 tab reloads the list so that the row
        // shows 付款.
        server.store.orders("1").get(0).put("checkinfo", 1);
        tap(orders, "全部");
        tap(find(row(list(orders), "2024-05-20 09:30"), "付款"));
        yes("是否支付当前订单");
        // Starts the intent that the app itself launched. That intent carries no success code, so
        // it ends as a cancel.
        start(WXPayEntryActivity.class, started());
        assertEquals("取消支付", toast());
        // A cancelled payment leaves the order at checkinfo 1 on the server.
        assertEquals(1, server.store.orders("1").get(0).getInt("checkinfo"));
        assertNotNull(find(row(list(orders), "2024-05-20 09:30"), "未付款"));

        // The same activity started with the pay command type and error code 0 counts as paid, and
        // it goes on to CompleteOrderActivity.
        start(WXPayEntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtra(WXPay.EXTRA_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX).putExtra(WXPay.EXTRA_ERR_CODE, 0));
        assertEquals("支付成功", toast());
        assertNotNull(next(CompleteOrderActivity.class));
    }

    @Test
    public void receiptMovesAShippedOrderAndRefundAndServiceDialTheHotline() throws Exception {
        MyOrderActivity orders = myOrders();
        ListView list = list(orders);
        tap(find(row(list, "2024-05-15 16:00"), "确认收货"));
        yes("是否确认收货");
        // Confirming receipt moves order index 2 to checkinfo 10, and its row then shows 待评价.
        assertEquals(10, server.store.orders("1").get(2).getInt("checkinfo"));
        assertNotNull(find(row(list, "2024-05-15 16:00"), "待评价"));

        tap(find(row(list, "2024-05-10 08:00"), "退款"));
        yes("退款请拨打电话联系客服");
        // Both refund and service answer their dialog with a call to the same hotline.
        assertEquals("tel:400-800-1234", dialled());
        tap(orders, "联系客服");
        yes("是否联系客服");
        assertEquals("tel:400-800-1234", dialled());
    }
}
