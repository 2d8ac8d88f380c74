/*
 * Lists the user's shipping addresses and lets them pick, edit, delete, add, or change the
 * selected one. A public static OnAddressChangeListener is the reload path: it is set in onCreate
 * and cleared in onDestroy. It clears the list and reruns the shared JsonAddressAsyGet request,
 * whose callback refills the list. Tapping a row hands the address to ConfirmOrderActivity or
 * OrderDetailActivity, whichever has its static listener set, and closes. With neither set, the
 * tap opens CreateAddressActivity to edit it. Changing the selection and deleting both call the
 * server first, and the list only changes after success.
 */
package com.fenrilio.qshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.view.rebound.ReboundListView;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.adapter.AddressManageAdapter;
import com.fenrilio.qshop.conn.JsonAddressAsyGet;
import com.fenrilio.qshop.conn.JsonAddressdeleteAsyGet;
import com.fenrilio.qshop.conn.JsonAddresssetAsyGet;
import com.fenrilio.qshop.dialog.WhetherDialog;
import com.fenrilio.qshop.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址管理
 */
public class AddressManageActivity extends QSActivity {

    @BoundView(R.id.title_view)
    private TitleView titleView;
    @BoundView(R.id.address_manage_list_view)
    private ReboundListView reboundListView;
    @BoundView(R.id.address_manage_create)
    private View create;

    /**
     * Backing list shared with the adapter; it is changed only in request callbacks and the reload
     * listener.
     */
    private List<JsonAddressAsyGet.Info.Address> list = new ArrayList<>();
    /**
     * One request object serves every reload, with the uid read once when the activity is
     * constructed.
     */
    private JsonAddressAsyGet jsonAddressAsyGet = new JsonAddressAsyGet(QSApplication.QSPreferences.readUid(), new AsyCallBack<JsonAddressAsyGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, JsonAddressAsyGet.Info info) throws Exception {
            list.addAll(info.addresses);
            adapter.notifyDataSetChanged();
            reboundListView.start();
        }
    });
    private AddressManageAdapter adapter;

    /**
     * Public and static so code outside this activity can trigger a reload. It is non-null only
     * between onCreate and onDestroy.
     */
    public static OnAddressChangeListener onAddressChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage);
        titleView.showStyle(TitleView.Style.FULL);
        titleView.showType(TitleView.Type.BACK_TWO, TitleView.Type.NAME_ONE);
        titleView.setTitleName("收货地址管理");
        titleView.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        reboundListView.setAdapter(adapter = new AddressManageAdapter(this, reboundListView, list) {
            @Override
            protected void onSelectChange(final JsonAddressAsyGet.Info.Address address) {
                // The selection change is not applied locally. After the server accepts it, the
                // whole list is reloaded through the static listener.
                new JsonAddresssetAsyGet(QSApplication.QSPreferences.readUid(), address.aid, new AsyCallBack() {
                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        onAddressChangeListener.onAddressChange();
                    }
                }).execute(AddressManageActivity.this);
            }
        });
        reboundListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ConfirmOrderActivity is checked first, so if both static listeners are set, only
                // it receives the address.
                if (ConfirmOrderActivity.onOrderChangeListener != null) {
                    ConfirmOrderActivity.onOrderChangeListener.onAddressChange(adapter.getItem(position));
                    finish();
                } else if (OrderDetailActivity.onOrderChangeCallBack != null) {
                    OrderDetailActivity.onOrderChangeCallBack.onAddressChange(adapter.getItem(position));
                    finish();
                } else
                    startVerifyActivity(CreateAddressActivity.class, new Intent().putExtra("Address", adapter.getItem(position)));
            }
        });
        reboundListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new WhetherDialog(AddressManageActivity.this, "删除当前地址") {
                    @Override
                    protected void onYes() {
                        // The address is taken when the delete is confirmed, so a reload before
                        // the server answers cannot make it point at a different row.
                        final JsonAddressAsyGet.Info.Address address = list.get(position);
                        new JsonAddressdeleteAsyGet(QSApplication.QSPreferences.readUid(), address.aid, new AsyCallBack() {
                            @Override
                            public void onSuccess(String toast, int type, Object o) throws Exception {
                                // Removal is by the captured object rather than by position, so
                                // only that address is taken out of the list.
                                list.remove(address);
                                adapter.notifyDataSetChanged();
                            }
                        }).execute(AddressManageActivity.this);
                    }
                }.show();
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });
        onAddressChangeListener = new OnAddressChangeListener() {
            @Override
            public void onAddressChange() {
                // The list is cleared and redrawn before the request, so the old rows vanish while
                // loading and the refill replaces rather than appends.
                list.clear();
                adapter.notifyDataSetChanged();
                jsonAddressAsyGet.execute(AddressManageActivity.this);
            }
        };
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVerifyActivity(CreateAddressActivity.class);
            }
        });
        // The first load goes through the same listener as later reloads.
        onAddressChangeListener.onAddressChange();
    }

    @Override
    protected void onDestroy() {
        // Cleared before super so the static field stops referring to this destroyed activity and
        // its views.
        onAddressChangeListener = null;
        super.onDestroy();
    }

    public interface OnAddressChangeListener {
        void onAddressChange();
    }
}
