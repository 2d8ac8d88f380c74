/*
 * Shows the signed-in user's orders in a pull-to-refresh list. One reusable order request,
 * jsonOrderAsyGet, has its page and type fields set before each execute. Pulling down, the tab
 * bar, receipt and pay actions, and the static onOrderChangeListener all reset the page to "1" and
 * reload. Scrolling to the end asks for info.nextpage and appends the results. Each order's
 * buttons in the adapter first confirm through a dialog, then send a delete, receipt or pay-time
 * request, and either remove that row or reload the first page.
 */
package com.fenrilio.qshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilApp;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.adapter.MyOrderAdapter;
import com.fenrilio.qshop.conn.JsoOrderTimeAsyGet;
import com.fenrilio.qshop.conn.JsonOrderAsyGet;
import com.fenrilio.qshop.conn.JsonOrderSureAsyGet;
import com.fenrilio.qshop.conn.JsonOrderdeleteAsyGet;
import com.fenrilio.qshop.dialog.WhetherDialog;
import com.fenrilio.qshop.pay.PayAction;
import com.fenrilio.qshop.view.OrderBarView;
import com.fenrilio.qshop.view.TitleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyOrderActivity extends QSActivity
{
    /**
     * Created in onCreate over the same list object, so the callbacks change list in place and
     * then call notifyDataSetChanged; they never hand the adapter a new list.
     */
    private MyOrderAdapter adapter;
    @BoundView(R.id.title_view)
    private TitleView titleView;
    @BoundView(R.id.my_order_list_view)
    private PullToRefreshListView pullToRefreshListView;
    @BoundView(R.id.my_order_bar_view)
    private OrderBarView orderBarView;
    /**
     * Rows shown by the adapter. The order callback clears it only when type is 0 and appends the
     * orders of every response to it.
     */
    private List<JsonOrderAsyGet.Info.Order> list = new ArrayList<>();
    /**
     * Kept so the adapter's callbacks can start the same page-one reload as a pull-down by calling
     * onPullDownToRefresh(null).
     */
    private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener;
    /**
     * The most recent order response; pull-up reads its ispage and nextpage. It stays null until
     * the first success, so a pull-up before then loads nothing.
     */
    private JsonOrderAsyGet.Info info;

    /**
     * Built when the activity object is constructed, so the user id read from preferences at that
     * moment is the one used for this screen's whole life.
     */
    private JsonOrderAsyGet jsonOrderAsyGet = new JsonOrderAsyGet(QSApplication.QSPreferences.readUid(), "", "", new AsyCallBack<JsonOrderAsyGet.Info>()
    {
        private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");

        @Override
        public void onSuccess(String toast, int type, JsonOrderAsyGet.Info info) throws Exception {
            // Pull-down executes with 0 and gets a replaced list here. Paging and the tab bar
            // execute with 1 and append, so page 2 with 10 orders after page 1 with 10 leaves 20
            // rows.
            if (type == 0)
            {
                list.clear();
            }
            // Stores the response in the activity field before appending, so the next pull-up
            // reads the newest nextpage.
            list.addAll((MyOrderActivity.this.info = info).orders);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Stamps the finish time and closes both indicators, whichever gesture started the
            // request.
            pullToRefreshListView.setLastUpdatedLabel(simpleDateFormat.format(new Date(System.currentTimeMillis())));
            pullToRefreshListView.onPullUpRefreshComplete();
            pullToRefreshListView.onPullDownRefreshComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);

        titleView.showStyle(TitleView.Style.FULL);
        titleView.showType(TitleView.Type.BACK_TWO, TitleView.Type.NAME_ONE, TitleView.Type.SCREEN);
        titleView.setTitleName("我的订单");
        titleView.setScreenName("联系客服");
        // Back closes the screen. The right-hand item asks first and only then dials the phone
        // number stored in preferences.
        titleView.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener()
        {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onScreenClick() {
                new WhetherDialog(MyOrderActivity.this, "是否联系客服")
                {
                    @Override
                    protected void onYes() {
                        UtilApp.call(MyOrderActivity.this, QSApplication.QSPreferences.readTel());
                    }
                }.show();
            }
        });

        // Pull-down refresh and load-on-scroll are on and pull-up loading is off, so further pages
        // come from scrolling to the end of the list.
        pullToRefreshListView.setPullRefreshEnabled(true);
        pullToRefreshListView.setScrollLoadEnabled(true);
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setOnRefreshListener(onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                jsonOrderAsyGet.page = "1";
                jsonOrderAsyGet.execute(MyOrderActivity.this, false, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Loads the next page only when the last response set ispage to "1". Otherwise it
                // just ends both indicators, because no request will run to close them.
                if (info != null && info.ispage.equals("1"))
                {
                    jsonOrderAsyGet.page = info.nextpage;
                    jsonOrderAsyGet.execute(MyOrderActivity.this, false, 1);
                } else
                {
                    pullToRefreshListView.onPullUpRefreshComplete();
                    pullToRefreshListView.onPullDownRefreshComplete();
                }
            }
        });
        ListView listView = pullToRefreshListView.getRefreshableView();
        // These settings apply to the inner ListView held by the pull wrapper, not to the wrapper
        // itself.
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter = new MyOrderAdapter(MyOrderActivity.this, list)
        {
            // The order whose delete is in flight. It is set just before the request, so the
            // success callback knows which row to remove.
            private JsonOrderAsyGet.Info.Order currentOrder;

            // A single delete request object serves every order; its orderid is overwritten before
            // each execute.
            private JsonOrderdeleteAsyGet jsonOrderdeleteAsyGet = new JsonOrderdeleteAsyGet(QSApplication.QSPreferences.readUid(), "", new AsyCallBack()
            {
                @Override
                public void onSuccess(String toast, int type, Object o) throws Exception {
                    adapter.remove(currentOrder);
                }
            });

            // After a confirmed receipt, the success callback reloads page one, so the list shows
            // the orders as the server now has them.
            private JsonOrderSureAsyGet jsonOrderSureAsyGet = new JsonOrderSureAsyGet(QSApplication.QSPreferences.readUid(), "", new AsyCallBack()
            {
                @Override
                public void onSuccess(String toast, int type, Object o) throws Exception {
                    onRefreshListener.onPullDownToRefresh(null);
                }
            });

            @Override
            protected void onDetail(JsonOrderAsyGet.Info.Order order) {
                // The detail screen, like the review screen, gets the whole order as the "Order"
                // extra.
                startVerifyActivity(OrderDetailActivity.class, new Intent().putExtra("Order", order));
            }

            private PayAction payAction = new PayAction(MyOrderActivity.this)
            {
                @Override
                protected void onSuccess() {
                    startVerifyActivity(CompleteOrderActivity.class);
                    onRefreshListener.onPullDownToRefresh(null);
                }

                @Override
                protected void onEnd() {

                }
            };

            @Override
            protected void onRefund(JsonOrderAsyGet.Info.Order order) {
                // Refund sends no request here; it only offers to call the stored service number.
                new WhetherDialog(MyOrderActivity.this, "退款请拨打电话联系客服")
                {
                    @Override
                    protected void onYes() {
                        UtilApp.call(MyOrderActivity.this, QSApplication.QSPreferences.readTel());
                    }
                }.show();
            }

            @Override
            protected void onReceipt(final JsonOrderAsyGet.Info.Order order) {
                new WhetherDialog(MyOrderActivity.this, "是否确认收货")
                {
                    @Override
                    protected void onYes() {
                        jsonOrderSureAsyGet.orderid = order.id;
                        jsonOrderSureAsyGet.execute(MyOrderActivity.this);
                    }
                }.show();
            }

            @Override
            protected void onDelete(final JsonOrderAsyGet.Info.Order order) {
                new WhetherDialog(MyOrderActivity.this, "是否删除订单")
                {
                    @Override
                    protected void onYes() {
                        // Assigns currentOrder in the same expression that sets orderid, so the
                        // delete callback removes this exact order from the adapter.
                        jsonOrderdeleteAsyGet.orderid = (currentOrder = order).id;
                        jsonOrderdeleteAsyGet.execute(MyOrderActivity.this);
                    }
                }.show();
            }

            @Override
            protected void onAssess(JsonOrderAsyGet.Info.Order order) {
                startVerifyActivity(CommodityAssessActivity.class, new Intent().putExtra("Order", order));
            }

            @Override
            protected void onPay(final JsonOrderAsyGet.Info.Order order) {
                // Pay starts with a pay-time request for the order number. The pay dialog opens
                // only from that request's success callback.
                new JsoOrderTimeAsyGet(order.ordernum, new AsyCallBack<JsoOrderTimeAsyGet.Info>()
                {
                    @Override
                    public void onSuccess(String toast, int type, final JsoOrderTimeAsyGet.Info info) throws Exception {
                        super.onSuccess(toast, type, info);
                        new WhetherDialog(MyOrderActivity.this, "是否支付当前订单")
                        {
                            @Override
                            protected void onYes() {
                                try
                                {
                                    // attach joins the user id and the order number with a comma;
                                    // for example, uid 7 and order A1 give "7,A1".
                                    String attach = QSApplication.QSPreferences.readUid() + "," + info.ordernum;
                                    // The amount is sent as whole cents. An account of "19.99"
                                    // parses to a float just under 19.99; times 100 that is about
                                    // 1998.9999, and Math.round makes it 1999, sent as "1999". A
                                    // non-numeric account throws, and the catch below only prints
                                    // the error.
                                    QSApplication.WeiXinPay.setNotifyUrl("http://203.0.113.10/interface/json_payforwx.php")
                                            .pay("农夫进城", attach, info.ordernum, Math.round(Float.valueOf(order.account) * 100) + "");
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }.show();
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        // Runs when the pay-time request ends and does not wait for the pay
                        // dialog's answer. It shows the server's toast and reloads page one.
                        UtilToast.show(MyOrderActivity.this.context, toast);
                        onRefreshListener.onPullDownToRefresh(null);
                    }
                }).execute(MyOrderActivity.this.context);
            }
        }

        );
        orderBarView.setOnItemClickListener(new OrderBarView.OnItemClickListener()
        {
            @Override
            public void onItemClick(String type)
            {
                // Clears and redraws first, so the previous tab's orders vanish while the new type
                // loads from page 1; the type 1 response then appends to an empty list.
                list.clear();
                adapter.notifyDataSetChanged();
                jsonOrderAsyGet.type = type;
                jsonOrderAsyGet.page = "1";
                jsonOrderAsyGet.execute(MyOrderActivity.this, true, 1);
            }
        }

        );
        // Lets other screens reload page 1 through the same request, using the one-argument
        // execute.
        onOrderChangeListener = new OnOrderChangeListener()
        {
            @Override
            public void onOrderChange() {
                jsonOrderAsyGet.page = "1";
                jsonOrderAsyGet.execute(MyOrderActivity.this);
            }
        };
    }

    @Override
    protected void onDestroy()
    {
        // Cleared so the static field does not keep the closed screen alive.
        onOrderChangeListener = null;
        super.onDestroy();
    }

    /**
     * Static, so code outside this screen can ask for a reload without holding a reference to it.
     * It is null before onCreate runs and after onDestroy, so callers must check for null.
     */
    public static OnOrderChangeListener onOrderChangeListener;

    public interface OnOrderChangeListener
    {
        void onOrderChange();
    }
}
