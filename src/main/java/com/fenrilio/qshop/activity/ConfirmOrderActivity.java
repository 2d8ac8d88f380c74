/*
 * Shows an order built on an earlier screen for final review, lets the user choose an address and
 * a coupon, and submits it. onCreate reads the serialized order from the "Info" extra, binds
 * header and footer views into the list, fills in prices and address, and publishes a static
 * OnOrderChangeListener. The coupon and address screens call that listener to push their choice
 * back here. The listener and the cancel dialog keep the coupon field and the total text in step.
 * onClick allows submission only when the delivery minimum is met and an address is shown, and it
 * sends the visible address text with the held coupon's cid.
 */
package com.fenrilio.qshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.adapter.ConfirmOrderAdapter;
import com.fenrilio.qshop.conn.JsonAddressAsyGet;
import com.fenrilio.qshop.conn.JsonCouponAsyGet;
import com.fenrilio.qshop.conn.JsonOrderresultAsyGet;
import com.fenrilio.qshop.conn.JsonOrdersubmitAsyGet;
import com.fenrilio.qshop.dialog.WhetherDialog;
import com.fenrilio.qshop.view.CouponView;
import com.fenrilio.qshop.view.TitleView;

import java.text.DecimalFormat;

public class ConfirmOrderActivity extends QSActivity implements View.OnClickListener {

    @BoundView(R.id.title_view)
    private TitleView titleView;
    @BoundView(R.id.confirm_order_list_view)
    private ListView listView;
    @BoundView(R.id.confirm_order_confirm)
    private View confirm;
    @BoundView(R.id.confirm_order_layout_one)
    private View layout_one;
    @BoundView(R.id.confirm_order_edit_address)
    private View edit_address;
    @BoundView(R.id.confirm_order_add_address)
    private View add_address;
    @BoundView(R.id.confirm_order_coupon)
    private View coupons;
    @BoundView(R.id.confirm_order_coupon_view)
    private CouponView couponView;
    @BoundView(R.id.confirm_order_username)
    private TextView username;
    @BoundView(R.id.confirm_order_mobile)
    private TextView mobile;
    @BoundView(R.id.confirm_order_location)
    private TextView location;
    @BoundView(R.id.confirm_order_order_price)
    private TextView orderPrice;
    @BoundView(R.id.confirm_order_yunfei_price)
    private TextView yunfeiPrice;
    @BoundView(R.id.confirm_order_coupon_price)
    private TextView couponPrice;
    @BoundView(R.id.confirm_order_count)
    private TextView count;
    @BoundView(R.id.confirm_order_totle)
    private TextView totle;
    @BoundView(R.id.confirm_order_order_buyremark)
    private EditText buyremark;
    /**
     * Order passed in by the previous screen; its price, count and delivery-minimum values are
     * strings, parsed with Double.valueOf wherever they are compared.
     */
    private JsonOrdersubmitAsyGet.Info info;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Starts as an empty Coupon so coupon.cid can be read at submit even when none was chosen; the
     * coupon callback replaces it, and cancelling the coupon resets it.
     */
    private JsonCouponAsyGet.Info.Coupon coupon = new JsonCouponAsyGet.Info.Coupon();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        info = (JsonOrdersubmitAsyGet.Info) getIntent().getSerializableExtra("Info");//获取上一页传来的订单信息
        titleView.showStyle(TitleView.Style.FULL);//恢复默认样式
        titleView.showType(TitleView.Type.BACK_TWO, TitleView.Type.NAME_ONE);//显示标题上的按钮
        titleView.setTitleName("确认订单");
        titleView.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
            @Override
            public void onBackClick() {//返回按钮点击
                finish();
            }

        });
        // The inflated header and footer layouts are scaled and passed through BoundViewHelper
        // with this activity as target, so any @BoundView field whose id lives in them is filled
        // here; such fields must not be touched before these two lines.
        listView.addHeaderView(BoundViewHelper.boundView(this, QSApplication.ScaleScreenHelper.loadView((ViewGroup) getLayoutInflater().inflate(R.layout.header_confirm_order, null))));
        listView.addFooterView(BoundViewHelper.boundView(this, QSApplication.ScaleScreenHelper.loadView((ViewGroup) getLayoutInflater().inflate(R.layout.footer_confirm_order, null))));
        listView.setAdapter(new ConfirmOrderAdapter(this, info.goods));

        // Assigned to the static field so other screens can reach this instance; it captures the
        // activity, which is why onDestroy nulls it.
        onOrderChangeListener = new OnOrderChangeListener() {
            @Override
            public void onCouponChange(JsonCouponAsyGet.Info.Coupon coupon) {//订单优惠卷信息
                ConfirmOrderActivity.this.coupon = coupon;//把当前优惠卷缓存下来
                couponView.setVisibility(View.VISIBLE);
                couponView.setLoad(coupon.price, coupon.fullprice, coupon.endtime, coupon.statue.equals("-1"));
                // The discount applies when the total is at least fullprice, as CouponActivity
                // checks. Total 120.5 with price 20 shows "100.50"; total 100 with fullprice 100
                // takes the discount too.
                if (Double.valueOf(info.totalprice) >= Double.valueOf(coupon.fullprice)) {
                    couponPrice.setText(coupon.price + "元");
                    totle.setText(decimalFormat.format(Double.valueOf(info.totalprice) - Double.valueOf(coupon.price)));
                } else {
                    couponPrice.setText("0元");
                }
            }

            @Override
            public void onAddressChange(JsonAddressAsyGet.Info.Address address) {//地址信息
                // Hiding layout_one lifts the address block on submit, and the three texts set
                // below replace the ones filled from info.
                layout_one.setVisibility(View.GONE);
                edit_address.setVisibility(View.VISIBLE);
                username.setText(address.name);
                mobile.setText(address.mobile);
                location.setText(address.city + " " + address.address);
            }
        };

        // An empty info.address means no saved address, so the add-address prompt shows and
        // submitting is refused until onAddressChange supplies one.
        layout_one.setVisibility(info.address.equals("") ? View.VISIBLE : View.GONE);
        edit_address.setVisibility(info.address.equals("") ? View.GONE : View.VISIBLE);

        edit_address.setOnClickListener(this);
        add_address.setOnClickListener(this);
        couponView.setOnClickListener(this);
        confirm.setOnClickListener(this);
        coupons.setOnClickListener(this);

        username.setText(info.name);
        mobile.setText(info.mobile);
        location.setText(info.address);
        orderPrice.setText(info.totalprice + "元");
        // yunfei is shown as the minimum order amount for delivery, and the submit check compares
        // it against totalprice.
        yunfeiPrice.setText("满" + info.yunfei + "元起送");
        count.setText("共" + info.count + "件商品");
        // Without a coupon the total is the raw totalprice string, not passed through
        // decimalFormat.
        totle.setText(info.totalprice);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_order_edit_address:
                startVerifyActivity(AddressManageActivity.class);//打开我的收货地址管理界面
                break;
            case R.id.confirm_order_add_address:
                startVerifyActivity(CreateAddressActivity.class);//打开新增收货地址界面
                break;
            case R.id.confirm_order_coupon_view:
                // Confirming drops the coupon: the card hides, the discount shows zero, the total
                // returns to totalprice, and a fresh Coupon replaces the held one so the submit no
                // longer carries the chosen coupon's cid.
                new WhetherDialog(this, "取消优惠券") {
                    @Override
                    protected void onYes() {
                        couponView.setVisibility(View.GONE);
                        couponPrice.setText("0元");
                        totle.setText(info.totalprice);
                        coupon = new JsonCouponAsyGet.Info.Coupon();
                    }
                }.show();
                break;
            case R.id.confirm_order_coupon:
                // CouponActivity needs totalprice to decide which coupons reach their fullprice
                // threshold.
                startVerifyActivity(CouponActivity.class, new Intent().putExtra("totalprice", info.totalprice));//打开我的优惠券
                break;
            case R.id.confirm_order_confirm:
                // The delivery minimum is checked first: yunfei 30 with a total of 25 is blocked,
                // while 30 with 30 passes. Only after that does the missing-address prompt block
                // submission.
                if (Double.valueOf(info.yunfei) > Double.valueOf(info.totalprice)) {
                    UtilToast.show(ConfirmOrderActivity.this, "未达到起送金额");
                } else if (layout_one.getVisibility() == View.VISIBLE) {
                    UtilToast.show(ConfirmOrderActivity.this, "请选择收货地址");
                } else {
                    // The address values come from the text views rather than from info, so an
                    // address pushed in through the listener is the one submitted.
                    new JsonOrderresultAsyGet(QSApplication.QSPreferences.readUid(), info.action, info.shopcarid, info.pid, info.gattributeid, info.number,
                            username.getText().toString(), mobile.getText().toString(), location.getText().toString(),
                            coupon.cid, buyremark.getText().toString(),
                            new AsyCallBack<JsonOrderresultAsyGet.Info>() {
                                // After a successful order, the cached shopping data is cleared
                                // and the order list opens. The main navigation switches to home
                                // if its listener is set, and then this screen and the listed
                                // shopping screens close.
                                @Override
                                public void onSuccess(String toast, int type, JsonOrderresultAsyGet.Info info) throws Exception {
                                    QSApplication.ShoppingAction.clearData();//下单成功清除之前购物缓存
                                    startActivity(new Intent(context, MyOrderActivity.class));//打开我的订单
                                    if (NavigationActivity.onFragmentChangeListener != null)//主页切换
                                        NavigationActivity.onFragmentChangeListener.onFragmentToHome();
                                    finish();
                                    QSApplication.INSTANCE.finishActivity(ActivitvActivity.class, CommodityDetailActivity.class, ThreeListActivity.class, TwoListActivity.class, CollectionActivity.class, HistoryActivity.class, SearchResultActivity.class, SearchActivity.class);//关闭购物过程中打开的界面
                                }

                                @Override
                                public void onFail(String toast, int type) throws Exception {
                                    // On failure, the server's toast text is shown after the base
                                    // handling.
                                    super.onFail(toast, type);
                                    UtilToast.show(ConfirmOrderActivity.this, toast);
                                }
                            }).execute(this);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the static listener stops the coupon and address screens from calling into a
        // destroyed activity; both of them null-check it first.
        onOrderChangeListener = null;
    }

    /**
     * Callback that CouponActivity and CreateAddressActivity use to push a chosen coupon or a
     * newly added address into the open order.
     */
    public interface OnOrderChangeListener {
        void onCouponChange(JsonCouponAsyGet.Info.Coupon coupon);//订单优惠信息

        void onAddressChange(JsonAddressAsyGet.Info.Address address);//订单地址信息
    }

    /**
     * Non-null only between onCreate and onDestroy of this screen.
     */
    public static OnOrderChangeListener onOrderChangeListener;
}
