/*
 * Shows the second-level types under the first-level type passed as "TypeOne" for the current
 * city, and opens ThreeListActivity for a tapped one. The type list is fetched once in onCreate,
 * and the adapter is created only when that list arrives.
 */
package com.fenrilio.qshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.view.rebound.ReboundListView;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.adapter.TwoListAdapter;
import com.fenrilio.qshop.conn.JsonTypelistAsyGet;
import com.fenrilio.qshop.entity.TypeOne;
import com.fenrilio.qshop.view.TitleView;

/**
 * 二级分类
 */

public class TwoListActivity extends QSActivity {

    @BoundView(R.id.title_view)
    private TitleView titleView;
    @BoundView(R.id.two_list_list_view)
    private ReboundListView reboundListView;

    private TwoListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_list);
        // The "TypeOne" extra is required; its title names the screen and its typeid selects which
        // subtypes to fetch.
        TypeOne typeOne = (TypeOne) getIntent().getSerializableExtra("TypeOne");
        titleView.showType(TitleView.Type.BACK_TWO, TitleView.Type.NAME_ONE);
        titleView.setTitleName(typeOne.typetitle);
        titleView.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        new JsonTypelistAsyGet(QSApplication.QSPreferences.readCity().code, typeOne.typeid, new AsyCallBack<JsonTypelistAsyGet.Info>() {
            @Override
            public void onSuccess(String toast, int type, JsonTypelistAsyGet.Info info) throws Exception {
                reboundListView.setAdapter(adapter = new TwoListAdapter(TwoListActivity.this, reboundListView, info.typeOnes));
            }
        }).execute(this);
        reboundListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reusing this screen's own intent keeps "TypeOne" in the extras alongside the new
                // "TypeTwo". The adapter exists by now because rows only appear after the fetch
                // has set it.
                startVerifyActivity(ThreeListActivity.class, getIntent().putExtra("TypeTwo", adapter.getItem(i)));
            }
        });
    }

}
