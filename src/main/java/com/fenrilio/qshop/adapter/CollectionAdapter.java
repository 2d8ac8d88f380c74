/*
 * Renders saved-item rows from collect entries, showing each entry's picture, title and price in a
 * recycled view whose holder is bound by annotation.
 */
package com.fenrilio.qshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.conn.JsonCollectAsyGet;

import java.util.List;

/**
 * Builds on QSAdapter and supplies only the row rendering.
 */
public class CollectionAdapter extends QSAdapter<JsonCollectAsyGet.Info.Collect> {

    private LayoutInflater layoutInflater;

    public CollectionAdapter(Context context, List<JsonCollectAsyGet.Info.Collect> objects) {
        super(context, objects);
        // The context must be an Activity, or this cast throws ClassCastException.
        layoutInflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final JsonCollectAsyGet.Info.Collect collect = getItem(position);

        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Only a new row is inflated and bound; recycled rows reuse the holder kept in the
            // tag.
            convertView = BoundViewHelper.boundView(viewHolder, QSApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_collection, null)));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.img.setImageURI(Uri.parse(collect.picurl));
        // The title is parsed as HTML, so markup in it is rendered as styling rather than shown as
        // raw tags.
        viewHolder.name.setText(Html.fromHtml(collect.title));
        // A currency sign is prefixed to the raw price string; for example, price "25.5" shows as
        // "￥25.5".
        viewHolder.price.setText("￥" + collect.price);

        return convertView;
    }

    private class ViewHolder {
        @BoundView(R.id.item_collection_img)
        public SimpleDraweeView img;
        @BoundView(R.id.item_collection_name)
        public TextView name;
        @BoundView(R.id.item_collection_price)
        public TextView price;
        @BoundView(R.id.item_collection_unit)
        public TextView unit;
    }
}
