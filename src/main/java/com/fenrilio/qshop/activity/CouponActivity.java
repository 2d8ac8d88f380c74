/*
 * Lists the user's coupons, hands a tapped coupon back to whichever order screen is waiting, and
 * deletes a coupon on long press. The list loads asynchronously, and the adapter is created in the
 * success callback. Item clicks compare the order total from the "totalprice" extra with the
 * coupon's fullprice, then call ConfirmOrderActivity's or OrderDetailActivity's static callback
 * and finish.
 */
package com.fenrilio.qshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.rebound.ReboundListView;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.adapter.CouponAdapter;
import com.fenrilio.qshop.conn.JsonCouponAsyGet;
import com.fenrilio.qshop.conn.JsonCoupondeleteAsyGet;
import com.fenrilio.qshop.dialog.WhetherDialog;
import com.fenrilio.qshop.view.TitleView;

public class CouponActivity extends QSActivity {

    @BoundView(R.id.title_view)
    private TitleView titleView;
    @BoundView(R.id.coupon_list_view)
    private ReboundListView reboundListView;
    private CouponAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        // The caller must pass totalprice as a numeric string, because every item click parses it
        // with Double.valueOf.
        final String totalprice = getIntent().getStringExtra("totalprice");
        titleView.showStyle(TitleView.Style.FULL);//恢复默认样式
        titleView.showType(TitleView.Type.BACK_TWO, TitleView.Type.NAME_ONE);//显示标题上的按钮
        titleView.setTitleName("我的优惠券");
        titleView.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        new JsonCouponAsyGet(QSApplication.QSPreferences.readUid(), new AsyCallBack<JsonCouponAsyGet.Info>() {
            @Override
            public void onSuccess(String toast, int type, JsonCouponAsyGet.Info info) throws Exception {
                // The adapter field is assigned only here, so the click handlers read items from
                // the list as last loaded.
                reboundListView.setAdapter(adapter = new CouponAdapter(CouponActivity.this, reboundListView, info.coupons));//显示优惠卷
            }
        }).execute(this);

        reboundListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each registered order listener is tried in turn, and if neither is set, a tap
                // does nothing. With a total of 80, a coupon with fullprice 100 shows the toast
                // and the screen stays open, while fullprice 80 is accepted and the screen closes.
                JsonCouponAsyGet.Info.Coupon coupon = adapter.getItem(position);
                if (ConfirmOrderActivity.onOrderChangeListener != null) {
                    if (Double.valueOf(totalprice) >= Double.valueOf(coupon.fullprice)) {
                        ConfirmOrderActivity.onOrderChangeListener.onCouponChange(adapter.getItem(position));//选择优惠卷回调
                        finish();
                    } else {
                        UtilToast.show(CouponActivity.this, "该优惠券不符合使用要求");
                    }
                }
                // This check is separate from the one above, so if both static listeners are set,
                // both receive the coupon.
                if (OrderDetailActivity.onOrderChangeCallBack != null) {
                    if (Double.valueOf(totalprice) >= Double.valueOf(coupon.fullprice)) {
                        OrderDetailActivity.onOrderChangeCallBack.onCouponChange(adapter.getItem(position));//选择优惠卷回调
                        finish();
                    } else {
                        UtilToast.show(CouponActivity.this, "该优惠券不符合使用要求");
                    }
                }
            }
        });

        reboundListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Deletion needs a yes in the dialog before any request is made.
                new WhetherDialog(CouponActivity.this, "删除当前优惠券") {
                    @Override
                    protected void onYes() {
                        // The item at position when the dialog was confirmed is removed only after
                        // the server confirms the delete, wherever earlier removals moved it.
                        final JsonCouponAsyGet.Info.Coupon coupon = adapter.getItem(position);
                        // The delete request sends the user id and the coupon's cid, and nothing
                        // changes locally unless it succeeds.
                        new JsonCoupondeleteAsyGet(QSApplication.QSPreferences.readUid(), coupon.cid, new AsyCallBack() {
                            @Override
                            public void onSuccess(String toast, int type, Object o) throws Exception {
                                adapter.remove(coupon);
                            }
                        }).execute(CouponActivity.this);
                    }
                }.show();
                // Returning true reports the long press as handled, so no item click follows.
                return true;
            }
        });
    }
}
