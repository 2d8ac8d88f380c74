/*
 * Lists the browsing history of goods stored in QSDataBase.HistoryTable, with a swipe delete menu
 * on each row and a delete-all button. Each deletion removes rows from the table first, then from
 * the adapter, then refreshes the list, so screen and storage stay in step. Tapping a row opens
 * CommodityDetailActivity with the Good passed as the "Good" extra.
 */
package com.fenrilio.qshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.view.swipe.SwipeMenu;
import com.fenrilio.helper.view.swipe.SwipeMenuListView;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.adapter.HistoryAdapter;
import com.fenrilio.qshop.db.QSDataBase;
import com.fenrilio.qshop.entity.Good;
import com.fenrilio.qshop.menu.DeleteMenuCreator;
import com.fenrilio.qshop.view.TitleView;

public class HistoryActivity extends QSActivity {

    @BoundView(R.id.title_view)
    private TitleView titleView;
    @BoundView(R.id.history_list_view)
    private SwipeMenuListView swipeMenuListView;
    @BoundView(R.id.history_delete_all)
    private View deleteAll;
    private HistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        titleView.showStyle(TitleView.Style.FULL);
        titleView.showType(TitleView.Type.BACK_TWO, TitleView.Type.NAME_ONE);
        titleView.setTitleName("浏览历史");
        titleView.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        swipeMenuListView.setMenuCreator(new DeleteMenuCreator(this));
        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu swipeMenu, int index) {
                // getItem(position) is read before remove, so the database delete and the adapter
                // remove both act on the same item.
                QSDataBase.HistoryTable.delete(adapter.getItem(position));
                adapter.remove(adapter.getItem(position));
                adapter.notifyDataSetChanged();
            }
        });
        swipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Good good = adapter.getItem(position);
                startVerifyActivity(CommodityDetailActivity.class, new Intent().putExtra("Good",good));
            }
        });
        // The adapter is assigned inline here. The listeners set above read the field only when a
        // row is touched, which happens after this line has run.
        swipeMenuListView.setAdapter(adapter = new HistoryAdapter(this, QSDataBase.HistoryTable.queryAll()));
        deleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The table is queried again and every returned row is deleted, then the adapter
                // is emptied. On an empty table this only refreshes the list.
                QSDataBase.HistoryTable.delete(QSDataBase.HistoryTable.queryAll());
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
        });
    }
}
