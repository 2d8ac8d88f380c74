/*
 * Walks the lists behind the 我的 tab and the 消息 tab from the screen, then compares each list with
 * server.store. That store is the back end's data, so it shows whether a delete or edit actually
 * reached the server. The history test is the exception: it checks the local HistoryTable instead.
 * Long-press deletes go through longPressAndConfirm, and swipe deletes go through swipeDelete.
 * field flattens the server rows to one column so that a whole list can be compared in a single
 * assertEquals.
 */
package com.fenrilio.qshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenrilio.nfjc.wxapi.WXPayEntryActivity;
import com.fenrilio.qshop.activity.AddressManageActivity;
import com.fenrilio.qshop.activity.BalanceActivity;
import com.fenrilio.qshop.activity.CityActivity;
import com.fenrilio.qshop.activity.CollectionActivity;
import com.fenrilio.qshop.activity.CommodityDetailActivity;
import com.fenrilio.qshop.activity.CouponActivity;
import com.fenrilio.qshop.activity.CreateAddressActivity;
import com.fenrilio.qshop.activity.HistoryActivity;
import com.fenrilio.qshop.activity.LoginActivity;
import com.fenrilio.qshop.activity.NavigationActivity;
import com.fenrilio.qshop.activity.RechargeActivity;
import com.fenrilio.qshop.activity.SettingActivity;
import com.fenrilio.qshop.db.QSDataBase;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The lists behind the My tab (addresses, coupons, collections, history, balance and recharge) and the message tab. */
public class MyListsTest extends JobTest {

    /** Long-presses the row showing text and confirms the question the app asks. */
    static void longPressAndConfirm(ListView list, String text, String question) {
        // Finds the row by its text, then derives its adapter position and id. The listener needs
        // both and would get them from a real long press.
        View row = row(list, text);
        int position = list.getPositionForView(row);
        // Calls the list's long-click listener directly, with the same arguments the framework
        // would pass.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        // settle() comes before yes(), so the confirmation dialog raised by the long press is up
        // by the time it is answered.
        settle();
        yes(question);
    }

    /** Swipes the row showing text to the left and taps the 删除 that it uncovers. */
    static void swipeDelete(ListView list, String text) {
        // The 删除 button only exists inside the row that swipeLeft uncovers, so the search starts
        // from that row.
        find(swipeLeft(list, text), "删除").performClick();
        settle();
    }

    /**
     * Collects one key from each row, in row order. optString gives an empty string for a missing
     * key instead of throwing, so a row without the key still adds an entry.
     */
    static List<String> field(List<JSONObject> rows, String key) {
        List<String> values = new ArrayList<>();
        for (JSONObject row : rows) {
            values.add(row.optString(key));
        }
        return values;
    }

    @Test
    public void addressesAreListedMadeDefaultDeletedAddedAndEdited() {
        savedLogin("1");
        NavigationActivity navigation = myTab();
        tap(navigation, "收货地址");
        AddressManageActivity manage = next(AddressManageActivity.class);
        ListView list = (ListView) manage.findViewById(R.id.address_manage_list_view);
        assertNotNull(row(list, "张三"));

        // Tapping the select control on the second row makes that address the default. The server
        // then holds type "1" for it and "0" for the first address.
        tap(row(list, "李四").findViewById(R.id.item_address_manage_select));
        assertEquals("1", server.store.addresses("1").get(1).optString("type"));
        assertEquals("0", server.store.addresses("1").get(0).optString("type"));

        longPressAndConfirm(list, "张三", "删除当前地址");
        // After the first address is deleted, only the row with aid "2" is left on the server.
        assertEquals(List.of("2"), field(server.store.addresses("1"), "aid"));
        assertNull(find(list, "张三"));

        tap(manage, "新增收货地址");
        CreateAddressActivity create = next(CreateAddressActivity.class);
        type(create, R.id.create_address_name, "赵六");
        type(create, R.id.create_address_phone, "13800000009");
        tap(create.findViewById(R.id.create_address_city));
        tap(next(CityActivity.class), "深圳");
        type(create, R.id.create_address_location, "南山区科技园1号");
        tap(create, "保存地址");
        assertTrue(create.isFinishing());
        // The one address left sits at index 0, so the new address is appended at index 1.
        JSONObject added = server.store.addresses("1").get(1);
        // The four stored fields are joined with spaces so that one assertion covers them all. The
        // city picked on CityActivity is stored as its code.
        assertEquals("赵六 13800000009 440300 南山区科技园1号", added.optString("name") + " " + added.optString("mobile")
                + " " + added.optString("citycode") + " " + added.optString("address"));
        assertNotNull(row(list, "赵六"));

        // Tapping a row opens CreateAddressActivity again, this time filled in for editing, so its
        // button reads 修改地址 instead of 保存地址.
        tap(row(list, "赵六"));
        CreateAddressActivity edit = next(CreateAddressActivity.class);
        type(edit, R.id.create_address_location, "福田区深南大道2号");
        tap(edit, "修改地址");
        assertEquals("地址修改成功", toast());
        assertEquals("福田区深南大道2号", server.store.addresses("1").get(1).optString("address"));
        assertNotNull(find(list, "福田区深南大道2号"));
    }

    @Test
    public void newAddressChecksEachFieldInTurnAndStoresNothingUntilAllHold() {
        savedLogin("1");
        myTab();
        CreateAddressActivity create = start(CreateAddressActivity.class, new Intent());
        tap(create, "保存地址");
        assertEquals("收货人不能为空", toast());
        type(create, R.id.create_address_name, "赵六");
        tap(create, "保存地址");
        assertEquals("手机号不能为空", toast());
        type(create, R.id.create_address_phone, "1380000");
        tap(create, "保存地址");
        assertEquals("手机格式不正确", toast());
        type(create, R.id.create_address_phone, "13800000009");
        tap(create, "保存地址");
        assertEquals("请选择城市", toast());
        tap(create.findViewById(R.id.create_address_city));
        tap(next(CityActivity.class), "深圳");
        // A location of spaces only counts as empty, so the location is trimmed before it is
        // checked.
        type(create, R.id.create_address_location, "   ");
        tap(create, "保存地址");
        assertEquals("详细地址不能为空", toast());
        // The two seeded addresses are all that exist: a failed save sends nothing to the server.
        assertEquals(2, server.store.addresses("1").size());
        assertFalse(create.isFinishing());
    }

    @Test
    public void couponsTellUsableFromEndedAndDeleteOnTheServer() {
        savedLogin("1");
        NavigationActivity navigation = myTab();
        tap(navigation, "我的优惠券");
        CouponActivity coupons = next(CouponActivity.class);
        ListView list = (ListView) coupons.findViewById(R.id.coupon_list_view);
        // The user has four coupons. One of them has ended, and only its row shows the end mark.
        assertEquals(4, list.getCount());
        View ended = row(list, "满100.00元即可使用20元优惠券");
        View usable = row(list, "满50.00元即可使用10元优惠券");
        assertEquals(View.VISIBLE, ended.findViewById(R.id.view_coupon_is_end).getVisibility());
        assertEquals(View.GONE, usable.findViewById(R.id.view_coupon_is_end).getVisibility());

        longPressAndConfirm(list, "满100.00元即可使用20元优惠券", "删除当前优惠券");
        // Only the ended coupon, cid 3, is removed from the server. The others keep their order.
        assertEquals(List.of("1", "2", "4"), field(server.store.coupons("1"), "cid"));
        assertEquals(3, list.getCount());
        assertNull(find(list, "满100.00元即可使用20元优惠券"));
    }

    @Test
    public void collectionsListOpenAndSwipeDeleteOnTheServer() {
        savedLogin("1");
        NavigationActivity navigation = myTab();
        tap(navigation, "我的收藏");
        CollectionActivity collection = next(CollectionActivity.class);
        ListView list = (ListView) collection.findViewById(R.id.collection_list_view);
        // The titles are read from the store rather than written into the test, so the assertions
        // follow the seeded goods 7 and 14.
        String first = server.store.good("7").optString("title");
        String second = server.store.good("14").optString("title");
        assertNotNull(row(list, first));

        tap(row(list, second));
        CommodityDetailActivity detail = next(CommodityDetailActivity.class);
        // The detail screen opened from the collection shows the tapped good's title.
        assertNotNull(find(detail.getWindow().getDecorView(), second));

        swipeDelete(list, first);
        assertEquals(List.of("14"), field(server.store.collections("1"), "gid"));
        assertNull(find(list, first));
    }

    @Test
    public void historyKeepsEachOpenedGoodOnceOpensSwipeDeletesAndEmptiesTheTable() {
        // The signature check leaves the table unbound here; begin behind it, as the app would be.
        QSDataBase.HistoryTable.init(database("history.db", () -> QSDataBase.HistoryTable.createTableSql()));
        // The try/finally unbinds the table even when an assertion fails, so a later test never
        // finds this database still bound.
        try {
            savedLogin("1");
            NavigationActivity navigation = myTab();
            tap(navigation, "首页");
            ListView home = homeList(navigation);
            // Scrolling past the header views brings the goods rows onto the screen, so find can
            // reach them.
            home.setSelection(home.getHeaderViewsCount());
            settle();
            // The first good is opened twice. The history keeps it once, which is why the list
            // shows 2 rows and not 3.
            for (String title : new String[]{"有机菠菜", "小油菜", "有机菠菜"}) {
                tap(find(home, title));
                // The detail screen is finished so that the next tap goes back to the home list.
                next(CommodityDetailActivity.class).finish();
            }
            tap(navigation, "我的");
            tap(navigation, "浏览历史");
            HistoryActivity history = next(HistoryActivity.class);
            ListView list = (ListView) history.findViewById(R.id.history_list_view);
            assertEquals(2, list.getCount());

            tap(row(list, "小油菜"));
            assertNotNull(find(next(CommodityDetailActivity.class).getWindow().getDecorView(), "小油菜"));

            swipeDelete(list, "有机菠菜");
            // The swipe delete removes the row from the database itself, not only from the list.
            assertEquals(1, QSDataBase.HistoryTable.queryAll().size());
            assertEquals("小油菜", QSDataBase.HistoryTable.queryAll().get(0).title);

            tap(history, "清空浏览历史");
            assertEquals(0, list.getCount());
            assertEquals(0, QSDataBase.HistoryTable.queryAll().size());
        } finally {
            QSDataBase.HistoryTable.init(null);
        }
    }

    /**
     * The message list depends on who is logged in. It is empty logged out, it loads the user's
     * messages after a login, and it empties again on log-out. The server also refuses to delete a
     * message that it no longer holds for the user.
     */
    @Test
    public void messagesFollowTheLoginComeFromTheServerAndSwipeDeleteThere() throws Exception {
        NavigationActivity navigation = mainScreen();
        tap(navigation, "消息");
        ListView list = (ListView) navigation.findViewById(R.id.message_list_view);
        assertEquals(0, list.getCount());
        tap(navigation, "我的");
        tap(navigation.findViewById(R.id.my_login));
        logIn(next(LoginActivity.class), "13800000001", "123456");
        // The tab is tapped again after the login so that the list loads for the user now logged
        // in.
        tap(navigation.findViewById(R.id.navigation_message));
        assertEquals(3, list.getCount());
        swipeDelete(list, "五一特惠：水果满50减10");
        assertEquals("删除成功", toast());
        // The message with id 3 is gone from the server, and ids 1 and 2 keep their order.
        assertEquals(List.of("1", "2"), field(server.store.messages("1"), "id"));
        assertNull(find(list, "五一特惠：水果满50减10"));

        // The server no longer holds this message for the user: it refuses, and the app says so.
        server.store.messages("1").get(0).put("uid", "2");
        swipeDelete(list, "欢迎来到农夫进城，新人优惠券已放入您的账户");
        assertEquals("删除失败", toast());

        // Logged out, the list shows none.
        tap(navigation.findViewById(R.id.my_setting));
        tap(next(SettingActivity.class), "退出登录");
        assertEquals(0, list.getCount());
    }

    @Test
    public void balanceOpensAfterLoginShowsRecordsAndRechargeIsLeftUnpaid() {
        tap(myTab(), "我的余额");
        // 我的余额 needs a login, so the login screen comes first and the balance opens right after
        // it.
        logIn(next(LoginActivity.class), "13800000001", "123456");
        BalanceActivity balance = next(BalanceActivity.class);
        assertNotNull(find(balance.getWindow().getDecorView(), "88.00"));
        assertNotNull(find(balance.findViewById(R.id.balance_list_view), "充值100送10"));

        tap(balance, "充值");
        RechargeActivity recharge = next(RechargeActivity.class);
        tap(recharge, "200");
        assertNotNull(find(recharge.getWindow().getDecorView(), "充200送30元"));
        // WXPayEntryActivity answers with a cancel here: the app shows 取消支付 and the balance on the
        // server stays the same.
        tap(recharge, "确认充值");
        WXPayEntryActivity pay = next(WXPayEntryActivity.class);
        assertEquals("取消支付", toast());
        assertTrue(pay.isFinishing());
        assertEquals("88.00", server.store.user("13800000001").optString("acount"));
    }
}
