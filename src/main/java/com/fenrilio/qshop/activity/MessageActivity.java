/*
 * Shows the user's server-side messages, loaded with the action "list" for the uid stored in
 * preferences. Rows appear in a swipe list whose menu deletes one message with the action
 * "delete". Both the first load and a row tap install a fresh MessageAdapter built from the
 * response, so the adapter field holds the latest list. A deletion removes the row locally right
 * after the request is sent, without waiting for the response; the response's toast is shown when
 * it ends.
 */
package com.fenrilio.qshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.swipe.SwipeMenu;
import com.fenrilio.helper.view.swipe.SwipeMenuListView;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.adapter.MessageAdapter;
import com.fenrilio.qshop.conn.JsonMessageAsyGet;
import com.fenrilio.qshop.conn.JsonMessageDeleteAsyGet;
import com.fenrilio.qshop.db.Message;
import com.fenrilio.qshop.menu.DeleteMenuCreator;
import com.fenrilio.qshop.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends QSActivity {

    @BoundView(R.id.title_view)
    private TitleView titleView;
    @BoundView(R.id.message_list_view)
    private SwipeMenuListView swipeMenuListView;
    private List<Message> list = new ArrayList<>();
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        titleView.showStyle(TitleView.Style.FULL);
        titleView.showType(TitleView.Type.BACK_TWO, TitleView.Type.NAME_ONE);
        titleView.setTitleName("消息");
        titleView.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        swipeMenuListView.setMenuCreator(new DeleteMenuCreator(this));
        swipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping any row fetches the whole list again and installs a new adapter. The
                // tapped position is not used.
                new JsonMessageAsyGet("list", QSApplication.QSPreferences.readUid(), new AsyCallBack<JsonMessageAsyGet.Info>() {
                    @Override
                    public void onSuccess(String toast, int type, JsonMessageAsyGet.Info info) throws Exception {
                        swipeMenuListView.setAdapter(adapter = new MessageAdapter(context, info.list));
                    }
                }).execute(context);
            }
        });
        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu swipeMenu, int index) {
                // Reads the message id from the current adapter before the row is removed below.
                // This relies on the adapter set by the first load.
                new JsonMessageDeleteAsyGet("delete", QSApplication.QSPreferences.readUid(), adapter.getItem(position).id, new AsyCallBack<JsonMessageDeleteAsyGet.Info>() {
                    @Override
                    public void onSuccess(String toast, int type, JsonMessageDeleteAsyGet.Info info) throws Exception {
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        // super.onEnd runs first, then the server's toast text is shown.
                        super.onEnd(toast, type);
                        UtilToast.show(context, toast);

                    }
                }).execute(context);
                // The row leaves the list as soon as the request is sent. The outcome is reported
                // only by the toast above.
                adapter.remove(adapter.getItem(position));
            }
        });
        // The first load. Until it succeeds, the adapter field is null and the list has no
        // adapter.
        new JsonMessageAsyGet("list", QSApplication.QSPreferences.readUid(), new AsyCallBack<JsonMessageAsyGet.Info>() {
            @Override
            public void onSuccess(String toast, int type, JsonMessageAsyGet.Info info) throws Exception {
                swipeMenuListView.setAdapter(adapter = new MessageAdapter(context, info.list));
            }
        }).execute(this);
    }
}
