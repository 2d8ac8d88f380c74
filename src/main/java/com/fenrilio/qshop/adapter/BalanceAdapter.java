/*
 * Renders account history rows, with each row showing an entry's info text, post time and flow
 * amount in a recycled view whose holder is bound by annotation.
 */
package com.fenrilio.qshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.conn.JsonAcountAsyGet;

import java.util.List;

/**
 * Unlike the other adapters here, this one is concrete and needs no click hooks, since its rows
 * only display data.
 */
public class BalanceAdapter extends ArrayAdapter<JsonAcountAsyGet.Acount> {

    private LayoutInflater layoutInflater;

    public BalanceAdapter(Context context, List<JsonAcountAsyGet.Acount> objects) {
        super(context, 0, objects);
        // The context must be an Activity, or this cast throws ClassCastException.
        layoutInflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final JsonAcountAsyGet.Acount acount = getItem(position);

        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The view is inflated and scaled once per new row. The holder saved in the tag lets
            // recycled rows skip the layout lookups.
            convertView = BoundViewHelper.boundView(viewHolder, QSApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_balance, null)));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // All three fields are written on every call, so a recycled row never shows text from an
        // earlier entry.
        viewHolder.info.setText(acount.info);
        viewHolder.posttime.setText(acount.posttime);
        viewHolder.flowacount.setText(acount.flowacount);

        return convertView;
    }

    private class ViewHolder {
        @BoundView(R.id.item_balance_info)
        public TextView info;
        @BoundView(R.id.item_balance_posttime)
        public TextView posttime;
        @BoundView(R.id.item_balance_flowacount)
        public TextView flowacount;
    }
}
