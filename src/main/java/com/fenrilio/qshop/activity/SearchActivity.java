/*
 * Lets the user search goods by a keyword that is either typed into the title bar or picked from a
 * grid. The grid shows either hot words or the saved search history. Both paths set the keyword on
 * one shared request object and run it. On success the keyword is stored in the history table, the
 * history grid is reloaded if it is showing, and the result Info is handed to
 * SearchResultActivity. The isHot flag records which grid is shown, and the hot words fetched once
 * are kept in hot so switching tabs copies them back into list without another request.
 */
package com.fenrilio.qshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.adapter.SearchAdapter;
import com.fenrilio.qshop.conn.JsonHotwordsAsyGet;
import com.fenrilio.qshop.conn.JsonSerchlistAsyGet;
import com.fenrilio.qshop.db.QSDataBase;
import com.fenrilio.qshop.dialog.WhetherDialog;
import com.fenrilio.qshop.entity.Title;
import com.fenrilio.qshop.view.SearchBarView;
import com.fenrilio.qshop.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class SearchActivity extends QSActivity {

    @BoundView(R.id.title_view)
    private TitleView titleView;
    @BoundView(R.id.search_search_bar_view)
    private SearchBarView searchBarView;
    @BoundView(R.id.search_grid_view)
    private GridView gridView;
    @BoundView(R.id.search_delete_layout)
    private View deleteLayout;
    @BoundView(R.id.search_delete_all)
    private View deleteAll;

    /**
     * hot holds the fetched hot words; list is the single list the adapter displays, refilled from
     * hot or from the history table on each tab switch.
     */
    private List<Title> hot = new ArrayList<>();
    private List<Title> list = new ArrayList<>();
    private SearchAdapter adapter;
    private boolean isHot = true;
    /**
     * Kept so the search callback and the clear-history dialog can call onAfterClick to reload the
     * history grid.
     */
    private SearchBarView.OnItemClickListener onItemClickListener;

    /**
     * One request object is reused for every search; its city code and school id are read from
     * preferences when the activity instance is built, and only keyword changes between calls.
     */
    private JsonSerchlistAsyGet jsonSerchlistAsyGet = new JsonSerchlistAsyGet("", QSApplication.QSPreferences.readCity().code, QSApplication.QSPreferences.readSchool().sid, new AsyCallBack<JsonSerchlistAsyGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, JsonSerchlistAsyGet.Info info) throws Exception {
            Title title = new Title();
            title.title = jsonSerchlistAsyGet.keyword;
            QSApplication.QSDataBase.SearchTable.insert(title);
            // When the history grid is showing, reloading it from the table makes the keyword just
            // inserted appear at once.
            if (!isHot){
                onItemClickListener.onAfterClick();
            }
            startVerifyActivity(SearchResultActivity.class, new Intent().putExtra("Info", info));
        }

    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        titleView.showStyle(TitleView.Style.FULL);
        titleView.showType(TitleView.Type.BACK_TWO, TitleView.Type.SEARCH_VIEW);
        titleView.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onSearchClick(String search) {
                jsonSerchlistAsyGet.keyword = search;
                jsonSerchlistAsyGet.execute(SearchActivity.this);
            }

        });
        adapter = new SearchAdapter(this, list) {
            @Override
            protected void onItemClick(Title title) {
                // The chained assignment puts the tapped word both in the title bar's search box
                // and in the request, so the box matches what is searched.
                titleView.setKeyword(jsonSerchlistAsyGet.keyword = title.title);
                jsonSerchlistAsyGet.execute(SearchActivity.this);
            }
        };
        gridView.setAdapter(adapter);
        searchBarView.setOnItemClickListener(onItemClickListener = new SearchBarView.OnItemClickListener() {
            @Override
            public void onHotClick() {
                isHot = true;
                list.clear();
                list.addAll(hot);
                adapter.notifyDataSetChanged();
                deleteLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAfterClick() {
                // History is read fresh from the table on each call rather than cached, so inserts
                // and deletions show on the next reload.
                isHot = false;
                list.clear();
                List<Title> titles = QSApplication.QSDataBase.SearchTable.queryAll();
                for (int i = 0; i < titles.size(); i++) {
                    Log.e("aaa", titles.get(i).title);
                }
                list.addAll(titles);
                adapter.notifyDataSetChanged();
                // Only the history grid offers the clear-all control; onHotClick hides it again.
                deleteLayout.setVisibility(View.VISIBLE);
            }
        });
        deleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new WhetherDialog(SearchActivity.this, "清除历史数据") {
                    @Override
                    protected void onYes() {
                        QSApplication.QSDataBase.SearchTable.deleteAll();
                        // Reloading after the delete empties the grid, since the table now has no
                        // rows.
                        onItemClickListener.onAfterClick();
                    }
                }.show();
            }
        });
        // Hot words load once per onCreate and go into list while the hot tab is shown (isHot
        // starts true); onHotClick shows them later otherwise.
        new JsonHotwordsAsyGet(new AsyCallBack<JsonHotwordsAsyGet.Info>() {
            @Override
            public void onSuccess(String toast, int type, JsonHotwordsAsyGet.Info info) throws Exception {
                hot.addAll(info.words);
                if (isHot) list.addAll(hot);
                adapter.notifyDataSetChanged();
            }
        }).execute(this);
    }

}
