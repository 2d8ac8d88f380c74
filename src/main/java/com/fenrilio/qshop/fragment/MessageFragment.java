/*
 * Shows the logged-in user's messages in a list where each row can be swiped to reveal a delete
 * action. Each load builds a fresh MessageAdapter over the fetched list and swaps it into the
 * view. A row tap fetches the whole list again, while a delete sends its request and removes the
 * row locally without waiting for the reply. Logout swaps in an adapter over an empty local list.
 */
package com.fenrilio.qshop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fenrilio.helper.activity.AppFragment;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.swipe.SwipeMenu;
import com.fenrilio.helper.view.swipe.SwipeMenuListView;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.action.LoginAction;
import com.fenrilio.qshop.adapter.MessageAdapter;
import com.fenrilio.qshop.conn.JsonMessageAsyGet;
import com.fenrilio.qshop.conn.JsonMessageDeleteAsyGet;
import com.fenrilio.qshop.conn.JsonUserAsyGet;
import com.fenrilio.qshop.db.Message;
import com.fenrilio.qshop.menu.DeleteMenuCreator;
import com.fenrilio.qshop.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends AppFragment {

    @BoundView(R.id.title_view)
    private TitleView titleView;

    @BoundView(R.id.message_list_view)
    private SwipeMenuListView swipeMenuListView;

    /**
     * Nothing in this class ever adds to this list, so the adapter built on logout always shows an
     * empty list.
     */
    private List<Message> list = new ArrayList<>();
    /**
     * Replaced on every load. The delete handler reads rows through whichever adapter is current,
     * so a fetched list must be in place before a swipe delete works.
     */
    private MessageAdapter adapter;
    private LoginAction.OnLoginStateListener onLoginStateListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = BoundViewHelper.boundView(this, QSApplication.ScaleScreenHelper.loadView((ViewGroup) inflater.inflate(R.layout.activity_message, null)));
        // Full-width title with a single name.
        titleView.showStyle(TitleView.Style.FULL);
        titleView.showType(TitleView.Type.NAME_ONE);
        titleView.setTitleName("消息");
        // DeleteMenuCreator supplies the swipe menu, and its item index arrives in
        // onMenuItemClick.
        swipeMenuListView.setMenuCreator(new DeleteMenuCreator(getActivity()));
        swipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new JsonMessageAsyGet("list", QSApplication.QSPreferences.readUid(), new AsyCallBack<JsonMessageAsyGet.Info>() {
                    @Override
                    public void onSuccess(String toast, int type, JsonMessageAsyGet.Info info) throws Exception {
                        swipeMenuListView.setAdapter(adapter = new MessageAdapter(getActivity(), info.list));
                    }
                }).execute(getActivity());
            }
        });
        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu swipeMenu, int index) {
                new JsonMessageDeleteAsyGet("delete", QSApplication.QSPreferences.readUid(), adapter.getItem(position).id, new AsyCallBack<JsonMessageDeleteAsyGet.Info>() {
                    @Override
                    public void onSuccess(String toast, int type, JsonMessageDeleteAsyGet.Info info) throws Exception {

                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        UtilToast.show(getActivity(), toast);
                    }
                }).execute(getActivity());
                adapter.remove(adapter.getItem(position));
            }
        });

        // Loads on view creation and again on each login; a logout shows none. The swipe menu needs
        // this adapter in place before a delete can run. Removed again in onDestroy.
        QSApplication.LoginAction.addOnLoginStateListener(onLoginStateListener = new LoginAction.OnLoginStateListener() {
            @Override
            public void onLogin(JsonUserAsyGet.Info user) {
                // Fetches with the uid stored in preferences rather than with the user object
                // passed in.
                new JsonMessageAsyGet("list", QSApplication.QSPreferences.readUid(), new AsyCallBack<JsonMessageAsyGet.Info>() {
                    @Override
                    public void onSuccess(String toast, int type, JsonMessageAsyGet.Info info) throws Exception {
                        swipeMenuListView.setAdapter(adapter = new MessageAdapter(getActivity(), info.list));
                    }
                }).execute(getActivity());
            }

            @Override
            public void onExit() {
                swipeMenuListView.setAdapter(adapter = new MessageAdapter(getActivity(), list));
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregisters the login listener so later login changes stop reaching this destroyed
        // fragment.
        QSApplication.LoginAction.removeOnLoginStateListener(onLoginStateListener);
        super.onDestroy();
    }
}
