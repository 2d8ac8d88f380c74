/*
 * Lets the user choose a recharge amount and pay it through WeiXinPay. The recharge options load
 * with JsonRechargeAsyGet; on success the hidden layout is shown and a grid of options is filled.
 * Picking an option updates the detail text and stores the amount in money, which the confirm
 * button later converts and passes to pay.
 */
package com.fenrilio.qshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.adapter.RechargeAdapter;
import com.fenrilio.qshop.conn.JsonRechargeAsyGet;
import com.fenrilio.qshop.view.TitleView;

import java.util.List;

public class RechargeActivity extends QSActivity {

    @BoundView(R.id.title_view)
    private TitleView titleView;
    @BoundView(R.id.recharge_layout)
    private View layout;
    @BoundView(R.id.recharge_grid_view)
    private GridView gridView;
    @BoundView(R.id.recharge_detail)
    private TextView detail;

    @BoundView(R.id.recharge_sure)
    private TextView recharge_sure;

    /**
     * Holds the selected amount as a float string, for example "50" from the server becomes
     * "50.0"; it is set only by onItemSelect.
     */
    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recharge);

        titleView.showStyle(TitleView.Style.FULL);
        titleView.showType(TitleView.Type.BACK_TWO, TitleView.Type.NAME_ONE);
        titleView.setTitleName("充值");
        titleView.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        new JsonRechargeAsyGet(new AsyCallBack<List<JsonRechargeAsyGet.Info>>() {
            @Override
            public void onSuccess(String toast, int type, List<JsonRechargeAsyGet.Info> infos) throws Exception {
                // The layout is made visible only after a successful load.
                layout.setVisibility(View.VISIBLE);

                // 20 is a design-size value that ScaleScreenHelper converts for the current
                // screen.
                gridView.setVerticalSpacing(QSApplication.ScaleScreenHelper.getWidthHeight(20));
                gridView.setAdapter(new RechargeAdapter(RechargeActivity.this, infos) {
                    @Override
                    protected void onItemSelect(JsonRechargeAsyGet.Info info) {
                        detail.setText("充" + info.acount + "送" + info.free + "元");
                        // Parsing through Float normalizes the server string before it is stored.
                        money = "" + Float.valueOf(info.acount);
                    }
                });
            }
        }).execute(this);

        recharge_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // amount is passed in cents
                QSApplication.WeiXinPay.setNotifyUrl("http://203.0.113.10/interface/json_rechargeforwx.php")
                        .pay("农夫进城", QSApplication.QSPreferences.readUid(), QSApplication.getTimestamp(), Math.round(Float.valueOf(money) * 100) + "");
            }
        });
    }
}
