/*
 * Shows the goods from a search result passed in the "Info" extra and opens the detail screen for
 * the tapped good. The same info.goods list feeds the adapter and the click lookup, so a row
 * position indexes straight into it.
 */
package com.fenrilio.qshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.adapter.SearchResultAdapter;
import com.fenrilio.qshop.conn.JsonSerchlistAsyGet;
import com.fenrilio.qshop.view.TitleView;

/**
 * 搜索结果
 */

public class SearchResultActivity extends QSActivity {

    @BoundView(R.id.title_view)
    private TitleView titleView;
    @BoundView(R.id.search_result_list_view)
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // The "Info" extra must be present, as SearchActivity sets it; a missing extra leaves info
        // null and the adapter setup below fails.
        final JsonSerchlistAsyGet.Info info = (JsonSerchlistAsyGet.Info) getIntent().getSerializableExtra("Info");
        titleView.showStyle(TitleView.Style.FULL);
        titleView.showType(TitleView.Type.BACK_TWO, TitleView.Type.NAME_ONE);
        titleView.setTitleName("搜索结果");
        titleView.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        listView.setAdapter(new SearchResultAdapter(this, info.goods));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // No header views are added to this ListView, so position i maps one-to-one onto
                // info.goods.
                startVerifyActivity(CommodityDetailActivity.class, new Intent().putExtra("Good", info.goods.get(i)));
            }
        });
    }

}
