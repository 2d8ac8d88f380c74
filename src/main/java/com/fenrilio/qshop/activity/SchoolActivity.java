/*
 * Lists the schools of one area so the user can switch school. The area comes from the "Area"
 * extra, and its code is the key for JsonSchoolAsyGet. On success the schools go to a
 * SchoolAdapter, which is also given the list view, and a tap on any row calls the application's
 * finishActivity with CityActivity.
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
import com.fenrilio.qshop.adapter.SchoolAdapter;
import com.fenrilio.qshop.conn.JsonAreaAsyGet;
import com.fenrilio.qshop.conn.JsonSchoolAsyGet;
import com.fenrilio.qshop.view.TitleView;

public class SchoolActivity extends QSActivity {

    @BoundView(R.id.title_view)
    private TitleView titleView;
    @BoundView(R.id.school_list_view)
    private ReboundListView reboundListView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_school);

        titleView.showStyle(TitleView.Style.FULL);
        titleView.showType(TitleView.Type.BACK_TWO, TitleView.Type.NAME_ONE);
        titleView.setTitleName("切换学校");
        titleView.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        // Callers must supply the area as the "Area" extra; only its code is read.
        JsonAreaAsyGet.Area area = (JsonAreaAsyGet.Area) getIntent().getSerializableExtra("Area");

        new JsonSchoolAsyGet(area.code, new AsyCallBack<JsonSchoolAsyGet.Info>() {
            @Override
            public void onSuccess(String toast, int type, JsonSchoolAsyGet.Info info) throws Exception {
                // The list stays empty until the request succeeds, since the adapter is created
                // only here.
                reboundListView.setAdapter(new SchoolAdapter(SchoolActivity.this, reboundListView, info.schools));
                // The click listener is set along with the adapter, so taps do nothing before the
                // data arrives.
                reboundListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The row position is not used here; the handler only passes
                        // CityActivity.class to QSApplication.INSTANCE.finishActivity and does not
                        // call finish on this activity.
                        QSApplication.INSTANCE.finishActivity(CityActivity.class);
                    }
                });
            }
        }).execute(this);
    }
}
