/*
 * Renders product review rows from evaluate entries, showing the reviewer's picture and name, a
 * star rating, the review text, and a reply that appears only when one exists. Each row is a
 * recycled view whose holder is bound by annotation.
 */
package com.fenrilio.qshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.conn.JsonEvaluatelistAsyGet;
import com.fenrilio.qshop.view.CommodityDetailStartView;

import java.util.List;

/**
 * Builds on QSAdapter and supplies only the row rendering.
 */
public class CommodityDetailAdapter extends QSAdapter<JsonEvaluatelistAsyGet.Info.Evaluate> {

    private LayoutInflater layoutInflater;

    public CommodityDetailAdapter(Context context, List<JsonEvaluatelistAsyGet.Info.Evaluate> objects) {
        super(context, objects);
        // The context must be an Activity, or this cast throws ClassCastException.
        layoutInflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final JsonEvaluatelistAsyGet.Info.Evaluate evaluate = getItem(position);

        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Only a new row is inflated and bound; recycled rows reuse the holder kept in the
            // tag.
            convertView = BoundViewHelper.boundView(viewHolder, QSApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_commodity_detail, null)));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.img.setImageURI(Uri.parse(evaluate.picurl));
        viewHolder.title.setText(evaluate.name);
        // The rating string must be a decimal integer; for example, "3" selects 3. A non-numeric
        // value throws NumberFormatException, and a null value throws as well.
        viewHolder.commodityDetailStartView.setSelect(Integer.valueOf(evaluate.start));
        viewHolder.content.setText(evaluate.info);
        viewHolder.reply.setText(evaluate.recontent);
        // An empty reply hides the reply view with GONE, so it takes no space; any other text
        // shows it. Because the visibility is set on every call, a recycled row does not keep an
        // earlier state. A null recontent throws NullPointerException here.
        viewHolder.reply.setVisibility(evaluate.recontent.equals("") ? View.GONE : View.VISIBLE);

        return convertView;
    }

    private class ViewHolder {
        @BoundView(R.id.item_commodity_detail_img)
        private SimpleDraweeView img;
        @BoundView(R.id.item_commodity_detail_title)
        private TextView title;
        @BoundView(R.id.item_commodity_detail_start_view)
        private CommodityDetailStartView commodityDetailStartView;
        @BoundView(R.id.item_commodity_detail_content)
        private TextView content;
        @BoundView(R.id.item_commodity_detail_reply)
        private TextView reply;
    }
}
