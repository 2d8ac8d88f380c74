/*
 * Lists goods for one category, with pull-down refresh, scroll-to-end paging and a sort dialog,
 * all driven through one shared goods request. Started with only "TypeOne", it hides the
 * third-level bar and loads all goods under that first-level type at once. Started with "TypeTwo",
 * it filters by that second-level type, fills the bar with its third-level types and leaves
 * loading to bar taps. Each request reports back with a type code: 0 replaces the list and any
 * other value appends, and onEnd then closes both refresh indicators.
 */
package com.fenrilio.qshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.adapter.ThreeListAdapter;
import com.fenrilio.qshop.conn.JsonGoodslistAsyGet;
import com.fenrilio.qshop.dialog.ScreenDialog;
import com.fenrilio.qshop.entity.Good;
import com.fenrilio.qshop.entity.TypeOne;
import com.fenrilio.qshop.entity.TypeTwo;
import com.fenrilio.qshop.view.ThreeBarView;
import com.fenrilio.qshop.view.TitleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 三级分类
 */

public class ThreeListActivity extends QSActivity {

    @BoundView(R.id.title_view)
    private TitleView titleView;
    @BoundView(R.id.three_list_three_bar_biew)
    private ThreeBarView threeBarView;
    @BoundView(R.id.three_list_pull_to_refresh_list_view)
    private PullToRefreshListView pullToRefreshListView;

    private ThreeListAdapter adapter;
    private TypeOne typeOne;
    /**
     * Holds the "TypeTwo" extra, which is itself a TypeOne; its typeTwos feed the third-level bar.
     */
    private TypeOne typeTwo;

    /**
     * list is what the adapter shows; info keeps the latest response so paging can read ispage and
     * nextpage from it.
     */
    private List<JsonGoodslistAsyGet.Info.GoodDouble> list = new ArrayList<>();
    private JsonGoodslistAsyGet.Info info;
    /**
     * Built once per activity with the city code read at construction, empty type ids, the THREE
     * sort type and page "1"; later code only changes the type ids, serchtype and page before each
     * execute.
     */
    private JsonGoodslistAsyGet jsonGoodslistAsyGet = new JsonGoodslistAsyGet(QSApplication.QSPreferences.readCity().code, "", "", "", ScreenDialog.Screen.THREE.serchtype, "1", new AsyCallBack<JsonGoodslistAsyGet.Info>() {

        private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");

        @Override
        public void onSuccess(String toast, int type, JsonGoodslistAsyGet.Info info) throws Exception {
            // Type 0 marks a fresh first page, so the old rows are dropped and the adapter is
            // invalidated. Other types come from paging and are appended, with info moved on so
            // nextpage points one page further.
            if (type == 0) {
                list.clear();
                ThreeListActivity.this.info = info;
                list.addAll(info.goodDoubles);
                adapter.notifyDataSetInvalidated();
            } else {
                ThreeListActivity.this.info = info;
                list.addAll(info.goodDoubles);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Stamps the label with the finish time, such as 14:05:09, and closes both indicators
            // whichever direction started the request.
            pullToRefreshListView.setLastUpdatedLabel(simpleDateFormat.format(new Date(System.currentTimeMillis())));
            pullToRefreshListView.onPullUpRefreshComplete();
            pullToRefreshListView.onPullDownRefreshComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_list);
        titleView.showStyle(TitleView.Style.FULL);
        titleView.showType(TitleView.Type.BACK_TWO, TitleView.Type.NAME_ONE, TitleView.Type.SCREEN);
        titleView.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onScreenClick() {
                new ScreenDialog(ThreeListActivity.this) {
                    @Override
                    protected void onItemClick(ScreenDialog.Screen screen) {
                        // A new sort always restarts from page "1" and passes type 0, so the
                        // response replaces the list.
                        jsonGoodslistAsyGet.serchtype = screen.serchtype;
                        jsonGoodslistAsyGet.page = "1";
                        jsonGoodslistAsyGet.execute(ThreeListActivity.this, true, 0);
                    }
                }.show();
            }
        });
        pullToRefreshListView.setPullRefreshEnabled(true);
        pullToRefreshListView.setScrollLoadEnabled(true);
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                jsonGoodslistAsyGet.page = "1";
                jsonGoodslistAsyGet.execute(ThreeListActivity.this, false, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // info is null until the first response arrives; ispage "1" means another page
                // exists at nextpage, and type 1 makes that response append.
                if (info != null && info.ispage.equals("1")) {
                    jsonGoodslistAsyGet.page = info.nextpage;
                    jsonGoodslistAsyGet.execute(ThreeListActivity.this, false, 1);
                } else {
                    UtilToast.show(ThreeListActivity.this, "没有更多数据");
                    // No request runs on this path, so onEnd never fires and both indicators are
                    // closed here instead.
                    pullToRefreshListView.onPullUpRefreshComplete();
                    pullToRefreshListView.onPullDownRefreshComplete();
                }
            }
        });
        ListView listView = pullToRefreshListView.getRefreshableView();
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter = new ThreeListAdapter(this, list) {
            @Override
            protected void onDetail(Good good) {
                startVerifyActivity(CommodityDetailActivity.class, new Intent().putExtra("Good", good));
            }
        });
        typeTwo = (TypeOne) getIntent().getSerializableExtra("TypeTwo");
        // A first-level type alone lists all of its goods; TwoListActivity's intent carries both.
        if (typeTwo == null) typeOne = (TypeOne) getIntent().getSerializableExtra("TypeOne");
        // Filters by the first-level id only; the bar is hidden since there are no third-level
        // types to pick.
        if (typeOne != null) {
            titleView.setTitleName(typeOne.typetitle);
            threeBarView.setVisibility(View.GONE);
            jsonGoodslistAsyGet.ftypeid = typeOne.typeid;
        }
        if (typeTwo != null) {
            titleView.setTitleName(typeTwo.typetitle);
            jsonGoodslistAsyGet.stypeid = typeTwo.typeid;
            // The listener is set before setTypeThrees so it is in place when the bar is filled;
            // each tap filters by that item's nextid and reloads from page "1".
            threeBarView.setOnItemClickListener(new ThreeBarView.OnItemClickListener() {
                @Override
                public void onItemClick(TypeTwo typeThree) {
                    jsonGoodslistAsyGet.ttypeid = typeThree.nextid;
                    jsonGoodslistAsyGet.page = "1";
                    jsonGoodslistAsyGet.execute(ThreeListActivity.this);
                }
            });
            threeBarView.setTypeThrees(typeTwo.typeTwos);
        } else {
            // Only the first-level case requests at once; the second-level case waits for the bar
            // listener above.
            jsonGoodslistAsyGet.execute(this);
        }
    }

}
