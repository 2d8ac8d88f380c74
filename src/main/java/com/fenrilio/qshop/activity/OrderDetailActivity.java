/*
 * Shows one order for confirmation: the order arrives as the serializable "Order" extra, and its
 * id is used to fetch the full details with JsonOrderinfoAsyGet. Only when that request succeeds
 * does the screen add its list header and footer, fill the text fields and coupon area, and
 * publish the static change callback. That callback, and the confirm dialog for removing a coupon,
 * send each change to the server keyed by order.id, and update the views only from the server's
 * reply. Address and coupon views get click handlers only when the order's state string is "未付款".
 */
package com.fenrilio.qshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.adapter.OrderDetailAdapter;
import com.fenrilio.qshop.conn.JsonAddressAsyGet;
import com.fenrilio.qshop.conn.JsonCouponAsyGet;
import com.fenrilio.qshop.conn.JsonOrderAsyGet;
import com.fenrilio.qshop.conn.JsonOrderinfoAsyGet;
import com.fenrilio.qshop.conn.JsonOrderupdateaddressAsyGet;
import com.fenrilio.qshop.conn.JsonOrderupdatecouponAsyGet;
import com.fenrilio.qshop.dialog.WhetherDialog;
import com.fenrilio.qshop.view.CouponView;
import com.fenrilio.qshop.view.TitleView;

public class OrderDetailActivity extends QSActivity implements View.OnClickListener {

    /**
     * Receives an address or coupon chosen for this order; the implementation built in onCreate
     * forwards each choice to the server before touching any view.
     */
    public interface OnOrderChangeCallBack {
        void onAddressChange(JsonAddressAsyGet.Info.Address address);

        void onCouponChange(JsonCouponAsyGet.Info.Coupon coupon);
    }

    @BoundView(R.id.title_view)
    private TitleView titleView;
    @BoundView(R.id.order_detail_list_view)
    private ListView listView;
    @BoundView(R.id.order_detail_time)
    private TextView time;
    @BoundView(R.id.order_detail_state)
    private TextView state;
    @BoundView(R.id.order_detail_username)
    private TextView username;
    @BoundView(R.id.order_detail_mobile)
    private TextView mobile;
    @BoundView(R.id.order_detail_location)
    private TextView location;
    @BoundView(R.id.order_detail_number)
    private TextView number;
    @BoundView(R.id.order_detail_coupon)
    private ViewGroup coupon;
    @BoundView(R.id.order_detail_coupon_view)
    private CouponView couponView;
    @BoundView(R.id.order_detail_acount)
    private TextView acount;

    @BoundView(R.id.order_detail_address)
    private View address;

    /**
     * Static so it can be reached without a reference to this activity; it stays null until the
     * order details load and is cleared again in onDestroy.
     */
    public static OnOrderChangeCallBack onOrderChangeCallBack;

    /**
     * Only its id is used here, as the key for the info, address-update and coupon-update
     * requests.
     */
    private JsonOrderAsyGet.Info.Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_detail);

        titleView.showStyle(TitleView.Style.FULL);
        titleView.showType(TitleView.Type.BACK_TWO, TitleView.Type.NAME_ONE);
        titleView.setTitleName("确认订单");
        titleView.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        // Callers must put the order in the "Order" extra, because order.id is read on the very
        // next statement.
        order = (JsonOrderAsyGet.Info.Order) getIntent().getSerializableExtra("Order");

        new JsonOrderinfoAsyGet(order.id, new AsyCallBack<JsonOrderinfoAsyGet.Info>() {
            @Override
            public void onSuccess(String toast, int type, final JsonOrderinfoAsyGet.Info info) throws Exception {
                // The header and footer are inflated, scaled by ScaleScreenHelper and passed with
                // this activity to BoundViewHelper.boundView before being attached, and only after
                // the request succeeds.
                listView.addHeaderView(BoundViewHelper.boundView(OrderDetailActivity.this, QSApplication.ScaleScreenHelper.loadView((ViewGroup) getLayoutInflater().inflate(R.layout.header_order_detail, null))));
                listView.addFooterView(BoundViewHelper.boundView(OrderDetailActivity.this, QSApplication.ScaleScreenHelper.loadView((ViewGroup) getLayoutInflater().inflate(R.layout.footer_order_detail, null))));
                listView.setAdapter(new OrderDetailAdapter(OrderDetailActivity.this, info.goods));

                time.setText(info.posttime);
                state.setText(info.type);
                username.setText(info.name);
                mobile.setText(info.mobile);
                location.setText(info.address);
                // info.number is the item count, placed before the total label; the amount itself
                // is shown separately in acount.
                number.setText("共" + info.number + "件    合计：");
                ((TextView) coupon.getChildAt(1)).setText(info.cnumber + "张可用");
                // acount is also read back as the "totalprice" extra when the coupon list is
                // opened, so it must hold the current total.
                acount.setText(info.acount);

                // A null info.coupon means none is applied, which shows the picker row instead of
                // the coupon card.
                setCoupon(info.coupon);

                // Assigned inside the success callback, so any change reported before the order
                // info has loaded finds the field still null.
                onOrderChangeCallBack = new OnOrderChangeCallBack() {
                    @Override
                    public void onAddressChange(JsonAddressAsyGet.Info.Address address) {
                        new JsonOrderupdateaddressAsyGet(order.id, address.aid, new AsyCallBack<JsonOrderupdateaddressAsyGet.Info>() {
                            @Override
                            public void onSuccess(String toast, int type, JsonOrderupdateaddressAsyGet.Info info) throws Exception {
                                username.setText(info.name);
                                mobile.setText(info.mobile);
                                location.setText(info.address);
                            }
                        }).execute(OrderDetailActivity.this);
                    }

                    @Override
                    public void onCouponChange(final JsonCouponAsyGet.Info.Coupon coupon) {
                        // The parameter shadows the coupon ViewGroup field, so setCoupon below
                        // receives the chosen coupon; the new total comes back as the string s.
                        new JsonOrderupdatecouponAsyGet(order.id, coupon.cid, new AsyCallBack<String>() {
                            @Override
                            public void onSuccess(String toast, int type, String s) throws Exception {
                                setCoupon(coupon);

                                acount.setText(s);
                            }
                        }).execute(OrderDetailActivity.this);
                    }
                };

                // Only an order in this state gets click listeners, so for any other state the
                // address, picker row and coupon card do nothing when tapped.
                if (info.type.equals("未付款")) {
                    address.setOnClickListener(OrderDetailActivity.this);
                    coupon.setOnClickListener(OrderDetailActivity.this);
                    couponView.setOnClickListener(OrderDetailActivity.this);
                }
            }
        }).execute(this);
    }

    /**
     * A non-null coupon hides the picker row and loads the card with price, fullprice and endtime;
     * null shows the picker row and hides the card.
     */
    private void setCoupon(JsonCouponAsyGet.Info.Coupon coupons) {
        if (coupons != null) {
            coupon.setVisibility(View.GONE);
            couponView.setLoad(coupons.price, coupons.fullprice, coupons.endtime, true);
        } else {
            coupon.setVisibility(View.VISIBLE);
            couponView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_detail_address:
                startVerifyActivity(AddressManageActivity.class);
                break;
            case R.id.order_detail_coupon:
                // The current total text goes along as "totalprice", read at click time, so it
                // reflects any earlier coupon change.
                startVerifyActivity(CouponActivity.class, new Intent().putExtra("totalprice", acount.getText().toString()));
                break;
            case R.id.order_detail_coupon_view:
                new WhetherDialog(this, "取消优惠券") {
                    @Override
                    protected void onYes() {
                        // An empty coupon id asks the server to drop the coupon; the view resets
                        // only once the server replies with the new total.
                        new JsonOrderupdatecouponAsyGet(order.id, "", new AsyCallBack<String>() {
                            @Override
                            public void onSuccess(String toast, int type, String s) throws Exception {
                                setCoupon(null);

                                acount.setText(s);
                            }
                        }).execute(OrderDetailActivity.this);
                    }
                }.show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before the activity goes away, so the static field no longer holds a callback
        // that refers to this activity and its views.
        onOrderChangeCallBack = null;
        super.onDestroy();
    }
}
