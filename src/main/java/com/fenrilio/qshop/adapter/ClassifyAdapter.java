/*
 * Renders category rows from TypeOne items, with each row showing the category picture, title and
 * info in a recycled view whose holder is bound by annotation.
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
import com.fenrilio.qshop.entity.TypeOne;

import java.util.List;

/**
 * Builds on QSAdapter, whose constructor takes the context and item list, and overrides only
 * getView.
 */
public class ClassifyAdapter extends QSAdapter<TypeOne> {

    private LayoutInflater layoutInflater;

    public ClassifyAdapter(Context context, List<TypeOne> objects) {
        super(context, objects);
        // The context must be an Activity, or this cast throws ClassCastException.
        layoutInflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeOne typeOne = getItem(position);

        ViewHolder viewHolder;

        // Only a new row is inflated and bound; a recycled row reuses the holder kept in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = BoundViewHelper.boundView(viewHolder, QSApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_classify, null)));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The picture string is parsed into a Uri for the drawee view. A null typepic would make
        // Uri.parse throw NullPointerException.
        viewHolder.img.setImageURI(Uri.parse(typeOne.typepic));
        viewHolder.name.setText(typeOne.typetitle);
        viewHolder.content.setText(typeOne.typeinfo);

        return convertView;
    }

    private class ViewHolder {
        @BoundView(R.id.item_classify_img)
        private SimpleDraweeView img;
        @BoundView(R.id.item_classify_name)
        private TextView name;
        @BoundView(R.id.item_classify_content)
        private TextView content;
    }
}
