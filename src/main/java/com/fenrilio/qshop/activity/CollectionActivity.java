/*
 * Shows the signed-in user's collected goods in a swipeable list. The list is loaded once in
 * onCreate with the stored uid, and the adapter is created only when that request succeeds. The
 * row-tap and swipe-delete listeners both read that shared adapter. A tap opens the detail screen
 * for the row's good. The delete button sends a delete request and drops the row from the adapter
 * when the server accepts it.
 */
package com.fenrilio.qshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.view.swipe.SwipeMenu;
import com.fenrilio.helper.view.swipe.SwipeMenuListView;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.adapter.CollectionAdapter;
import com.fenrilio.qshop.conn.JsonCollectAsyGet;
import com.fenrilio.qshop.conn.JsonCollectdeleteAsyGet;
import com.fenrilio.qshop.entity.Good;
import com.fenrilio.qshop.menu.DeleteMenuCreator;
import com.fenrilio.qshop.view.TitleView;

public class CollectionActivity extends QSActivity {
    @BoundView(R.id.title_view)
    private TitleView titleView;
    @BoundView(R.id.collection_list_view)
    private SwipeMenuListView swipeMenuListView;
    /**
     * Stays null until the list request succeeds; the click handlers dereference it, but they can
     * only fire on rows, and rows exist only once this adapter is set.
     */
    private CollectionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);

        titleView.showStyle(TitleView.Style.FULL);
        titleView.showType(TitleView.Type.BACK_TWO, TitleView.Type.NAME_ONE);
        titleView.setTitleName("我的收藏");
        titleView.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        // The swipe menu comes from DeleteMenuCreator; the listener below ignores which menu
        // button was pressed (its last argument), so every button leads to the same delete
        // request.
        swipeMenuListView.setMenuCreator(new DeleteMenuCreator(this));
        swipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only pid is filled in; CommodityDetailActivity reloads everything else from the
                // server using that pid.
                Good good = new Good();
                good.pid = adapter.getItem(i).gid;
                startVerifyActivity(CommodityDetailActivity.class, new Intent().putExtra("Good", good));
            }
        });
        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int i) {
                // The item itself is removed on success, wherever earlier removals moved it.
                final JsonCollectAsyGet.Info.Collect collect = adapter.getItem(position);
                // Deletion is keyed by the collect record's cid, not the good's gid, together with
                // the current uid.
                new JsonCollectdeleteAsyGet(QSApplication.QSPreferences.readUid(), collect.cid, new AsyCallBack() {
                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        adapter.remove(collect);
                    }
                }).execute(CollectionActivity.this);
            }
        });

        new JsonCollectAsyGet(QSApplication.QSPreferences.readUid(), new AsyCallBack<JsonCollectAsyGet.Info>() {
            @Override
            public void onSuccess(String toast, int type, JsonCollectAsyGet.Info info) throws Exception {
                // Assigning the field inside the setAdapter call keeps the list and the click
                // handlers on the same adapter instance.
                swipeMenuListView.setAdapter(adapter = new CollectionAdapter(CollectionActivity.this, info.collects));
            }
        }).execute(this);
    }

}
