/*
 * Shows the user's balance and the list of balance records from one JsonAcountAsyGet request made
 * in onCreate. Until the response arrives, balance_layout keeps the visibility the layout gives
 * it. On success it is made visible, the amount and BalanceAdapter are filled in, and the recharge
 * button is wired to RechargeActivity.
 */
package com.fenrilio.qshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.adapter.BalanceAdapter;
import com.fenrilio.qshop.conn.JsonAcountAsyGet;
import com.fenrilio.qshop.view.TitleView;

/**
 * 个人余额
 */
public class BalanceActivity extends QSActivity {

    @BoundView(R.id.title_view)
    private TitleView titleView;
    @BoundView(R.id.balance_layout)
    private View layout;
    @BoundView(R.id.balance_acount)
    private TextView acount;
    @BoundView(R.id.balance_recharge)
    private View recharge;
    @BoundView(R.id.balance_list_view)
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        titleView.showStyle(TitleView.Style.FULL);
        titleView.showType(TitleView.Type.BACK_TWO, TitleView.Type.NAME_ONE);
        titleView.setTitleName("我的余额");
        titleView.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        // The request is not kept in a field and runs only in onCreate, so the shown balance is
        // not refreshed on returning from RechargeActivity.
        new JsonAcountAsyGet(QSApplication.QSPreferences.readUid(), new AsyCallBack<JsonAcountAsyGet.Info>() {
            @Override
            public void onSuccess(String toast, int type, JsonAcountAsyGet.Info info) throws Exception {
                layout.setVisibility(View.VISIBLE);
                acount.setText(info.acount);
                listView.setAdapter(new BalanceAdapter(BalanceActivity.this, info.acounts));
                // The recharge listener is attached only after a successful load, so before that
                // the button has no click handler.
                recharge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startVerifyActivity(RechargeActivity.class);
                    }
                });
            }
        }).execute(this);
    }
}
