/*
 * Renders saved addresses in a rebound list, built on AppReboundAdapter, which asks for a
 * ReboundLayout per row. The address with type "1" shows as checked in a selector, and toggling
 * the selector reports that address to the subclass through onSelectChange. When
 * ConfirmOrderActivity has an order-change listener set, the selector is hidden, so the rows only
 * display name, phone, city and street address.
 */
package com.fenrilio.qshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.view.CheckView;
import com.fenrilio.helper.view.rebound.ReboundLayout;
import com.fenrilio.helper.view.rebound.ReboundListView;
import com.fenrilio.helper.widget.AppReboundAdapter;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.activity.ConfirmOrderActivity;
import com.fenrilio.qshop.conn.JsonAddressAsyGet;
import com.fenrilio.qshop.view.SelectView;

import java.util.List;

public abstract class AddressManageAdapter extends AppReboundAdapter<JsonAddressAsyGet.Info.Address> {

    private LayoutInflater layoutInflater;

    public AddressManageAdapter(Context context, ReboundListView reboundListView, List<JsonAddressAsyGet.Info.Address> objects) {
        super(context, reboundListView, objects);
        // The context must be an Activity, or this cast throws ClassCastException.
        layoutInflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public ReboundLayout getReboundLayout(final int position, ReboundLayout reboundLayout, ViewGroup viewGroup) {
        final JsonAddressAsyGet.Info.Address address = getItem(position);

        ViewHolder viewHolder;

        if (reboundLayout == null) {
            viewHolder = new ViewHolder();
            // The inflated root must be a ReboundLayout for this cast to succeed. The holder is
            // kept in the tag so recycled rows reuse the bound views.
            reboundLayout = (ReboundLayout) BoundViewHelper.boundView(viewHolder, QSApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_address_manage, null)));

            reboundLayout.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) reboundLayout.getTag();
        }

        // The listener is replaced on each call so that it reports the address at the current
        // position, not the one a recycled row showed before.
        viewHolder.selectView.setOnCheckChangeListener(new CheckView.OnCheckChangeListener() {
            @Override
            public void onCheckChange(View view, boolean isCheck) {
                onSelectChange(address);
            }
        });

        // The static field on ConfirmOrderActivity acts as a mode switch shared across screens:
        // while it is set, these rows show no selector.
        if (ConfirmOrderActivity.onOrderChangeListener != null) {
            viewHolder.selectView.setVisibility(View.GONE);
        } else {
            // The selector is checked only when the address type is exactly "1". A null type would
            // throw NullPointerException here.
            viewHolder.selectView.setCheck(getItem(position).type.equals("1"), false);
        }

        viewHolder.name.setText(getItem(position).name);
        viewHolder.phone.setText(getItem(position).mobile);
        viewHolder.address.setText(getItem(position).city);
        viewHolder.location.setText(getItem(position).address);

        return reboundLayout;
    }

    /**
     * Receives the address whose selector changed; the new check state is not passed on.
     */
    protected abstract void onSelectChange(JsonAddressAsyGet.Info.Address address);

    private class ViewHolder {
        @BoundView(R.id.item_address_manage_select)
        public SelectView selectView;
        @BoundView(R.id.item_address_manage_name)
        public TextView name;
        @BoundView(R.id.item_address_manage_phone)
        public TextView phone;
        @BoundView(R.id.item_address_manage_address)
        public TextView address;
        @BoundView(R.id.item_address_manage_location)
        public TextView location;
    }
}
