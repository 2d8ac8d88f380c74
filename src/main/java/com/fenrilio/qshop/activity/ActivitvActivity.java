/*
 * Shows a campaign screen titled from the "Advert" extra, with a banner header above a list of
 * paired goods loaded once by JsonActivityAsyGet. The request is a field built with the uid read
 * at construction, and onCreate sets its type just before executing it. Its callback fills the
 * banner and appends rows to the list that ActivitvAdapter renders. Pull refresh and loading are
 * all switched off, so that single load is the only content. Row taps open
 * CommodityDetailActivity, and cart taps open the attribute picker for the good's pid.
 */
package com.fenrilio.qshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.adapter.ActivitvAdapter;
import com.fenrilio.qshop.conn.JsonActivityAsyGet;
import com.fenrilio.qshop.conn.JsonIndexAsyGet;
import com.fenrilio.qshop.entity.Good;
import com.fenrilio.qshop.view.ActivitvBannerView;
import com.fenrilio.qshop.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动
 */
public class ActivitvActivity extends QSActivity {

    @BoundView(R.id.title_view)
    private TitleView titleView;
    @BoundView(R.id.activitv_list_view)
    private PullToRefreshListView pullToRefreshListView;
    @BoundView(R.id.home_activitv_view)
    private ActivitvBannerView activitvBannerView;

    private ActivitvAdapter activitvAdapter;
    private List<JsonActivityAsyGet.GoodDouble> list = new ArrayList<>();
    /**
     * The uid is read when the activity object is constructed, before onCreate. The callback
     * relies on activitvAdapter having been set in onCreate before execute is called.
     */
    private JsonActivityAsyGet jsonActivityAsyGet = new JsonActivityAsyGet(QSApplication.QSPreferences.readUid(), "", new AsyCallBack<JsonActivityAsyGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, JsonActivityAsyGet.Info info) throws Exception {
            // Banners are set only when the callback type is 0; goods are appended whatever the
            // type.
            if (type == 0) {
                activitvBannerView.setItems(info.banners);
                activitvBannerView.setOnItemClickListener(new ActivitvBannerView.OnItemClickListener() {
                    @Override
                    public void onItemClick(JsonActivityAsyGet.Banner banner) {

                    }
                });
            }
            // Rows are appended without clearing, so each extra run of this request would add its
            // goods after the existing ones.
            list.addAll(info.goodDoubles);
            activitvAdapter.notifyDataSetChanged();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must supply a serializable "Advert" extra; its title is read below without a
        // null check.
        JsonIndexAsyGet.Advert advert = (JsonIndexAsyGet.Advert) getIntent().getSerializableExtra("Advert");
        setContentView(R.layout.activity_activitv);
        titleView.showStyle(TitleView.Style.FULL);
        titleView.showType(TitleView.Type.BACK_TWO, TitleView.Type.NAME_ONE);
        titleView.setTitleName(advert.title);
        titleView.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        // All three pull modes are off, so the list shows only the one load started at the end of
        // onCreate.
        pullToRefreshListView.setPullRefreshEnabled(false);
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setScrollLoadEnabled(false);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        ListView listView = pullToRefreshListView.getRefreshableView();
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        // The header layout is scaled by ScaleScreenHelper and run through BoundViewHelper with
        // this activity, then added before setAdapter, the order ListView requires for header
        // views on older platform versions.
        listView.addHeaderView(BoundViewHelper.boundView(this, QSApplication.ScaleScreenHelper.loadView((ViewGroup) getLayoutInflater().inflate(R.layout.header_activitv, null))));
        // The adapter is stored in the field in the same expression, because the request callback
        // calls notifyDataSetChanged on it.
        listView.setAdapter(activitvAdapter = new ActivitvAdapter(this, list, "1") {
            @Override
            protected void onDetail(Good good) {
                startActivity(new Intent(ActivitvActivity.this, CommodityDetailActivity.class).putExtra("Good", good));
            }

            @Override
            protected void onShopCar(Good good) {
                QSApplication.ShoppingAction.showAttribute(ActivitvActivity.this, good.pid);
            }
        });
        // The type must be set before execute because the request object is created with the
        // activity.
        jsonActivityAsyGet.type = "1";
        jsonActivityAsyGet.execute(this);
    }
}
