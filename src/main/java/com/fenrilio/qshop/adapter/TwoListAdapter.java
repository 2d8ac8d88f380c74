/*
 * Binds TypeOne categories into rows of a ReboundListView through AppReboundAdapter, showing each
 * category's picture, title and info text. getReboundLayout inflates item_two_list when no row is
 * given and reuses a recycled row and its ViewHolder otherwise.
 */
package com.fenrilio.qshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.view.rebound.ReboundLayout;
import com.fenrilio.helper.view.rebound.ReboundListView;
import com.fenrilio.helper.widget.AppReboundAdapter;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.entity.TypeOne;

import java.util.List;

public class TwoListAdapter extends AppReboundAdapter<TypeOne>{

    private LayoutInflater layoutInflater;

    public TwoListAdapter(Context context, ReboundListView reboundListView, List<TypeOne> items) {
        super(context, reboundListView, items);
        layoutInflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public ReboundLayout getReboundLayout(final int position, ReboundLayout convertView, ViewGroup parent) {
        final TypeOne typeOne = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The cast needs whatever boundView returns for item_two_list to be a ReboundLayout;
            // any other root view throws ClassCastException here.
            convertView = (ReboundLayout) BoundViewHelper.boundView(viewHolder,
                    QSApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_two_list, null)));
            // Storing the holder as the tag lets the else branch reach its views without another
            // lookup.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All three views are set on every call because a recycled row still holds the previous
        // category's content.
        viewHolder.img.setImageURI(Uri.parse(typeOne.typepic));
        viewHolder.name.setText(typeOne.typetitle);
        viewHolder.content.setText(typeOne.typeinfo);
        return convertView;
    }

    /**
     * Each field carries the item_two_list view id that BoundViewHelper.boundView uses for it.
     */
    private class ViewHolder {
        @BoundView(R.id.item_two_list_img)
        private SimpleDraweeView img;
        @BoundView(R.id.item_two_list_name)
        private TextView name;
        @BoundView(R.id.item_two_list_content)
        private TextView content;
        @BoundView(R.id.item_two_list_unit)
        private TextView unit;
    }

}
