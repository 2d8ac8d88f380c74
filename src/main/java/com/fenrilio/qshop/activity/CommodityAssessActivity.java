/*
 * Lets the user review the goods of one order, which arrives as the "Order" serializable extra.
 * The order's goods are fetched by order id and shown through CommodityAssessAdapter. The confirm
 * button gets its listener only inside that success callback, so a tap before the goods load does
 * nothing. On confirm, each good that carries a rating or text becomes one JSON object, and the
 * whole array is posted with uid and order id. A successful post asks MyOrderActivity's static
 * listener to refresh, then closes the screen.
 */
package com.fenrilio.qshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.adapter.CommodityAssessAdapter;
import com.fenrilio.qshop.conn.JsonEvaluateAsyGet;
import com.fenrilio.qshop.conn.JsonEvaluateaddAsyPost;
import com.fenrilio.qshop.conn.JsonOrderAsyGet;
import com.fenrilio.qshop.entity.Good;
import com.fenrilio.qshop.view.TitleView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommodityAssessActivity extends QSActivity {
    @BoundView(R.id.title_view)
    private TitleView titleView;
    @BoundView(R.id.commodity_assess_list_view)
    private ListView listView;
    @BoundView(R.id.commodity_assess_confirm_assess)
    private View confirm;
    private JsonOrderAsyGet.Info.Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_assess);
        // The intent must carry "Order"; the evaluate request below reads order.id right away and
        // would throw if it were missing.
        order = (JsonOrderAsyGet.Info.Order) getIntent().getSerializableExtra("Order");

        titleView.showStyle(TitleView.Style.FULL);
        titleView.showType(TitleView.Type.BACK_TWO, TitleView.Type.NAME_ONE);
        titleView.setTitleName("商品评价");
        titleView.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        new JsonEvaluateAsyGet(order.id, new AsyCallBack<List<Good>>() {
            @Override
            public void onSuccess(String toast, int type, final List<Good> goods) throws Exception {
                listView.setAdapter(new CommodityAssessAdapter(CommodityAssessActivity.this, goods));
                // The click handler captures the same goods list the adapter shows, so whatever
                // the adapter writes into start and content is what gets sent.
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < goods.size(); i++) {
                            Good good = goods.get(i);
                            try {
                                // A good is skipped only when both fields are empty: start "4"
                                // with content "" is still sent. A null start makes equals throw,
                                // and the catch skips that good as well.
                                if (good.start.equals("") && good.content.equals(""))
                                    continue;
                            } catch (Exception e) {
                                continue;
                            }
                            try {
                                // Each entry has the form {"gid": pid, "start": rating, "content":
                                // text}.
                                array.put(new JSONObject().put("gid", good.pid).put("start", good.start).put("content", good.content));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // If every good was skipped, the array is sent as "[]".
                        new JsonEvaluateaddAsyPost(QSApplication.QSPreferences.readUid(), order.id, array.toString(), new AsyCallBack() {
                            @Override
                            public void onSuccess(String toast, int type, Object o) throws Exception {
                                // The static listener is null unless MyOrderActivity has set it,
                                // hence the check before notifying.
                                if (MyOrderActivity.onOrderChangeListener != null)
                                    MyOrderActivity.onOrderChangeListener.onOrderChange();
                                finish();
                            }
                        }).execute(CommodityAssessActivity.this);
                    }
                });
            }
        }).execute(this);
    }
}
