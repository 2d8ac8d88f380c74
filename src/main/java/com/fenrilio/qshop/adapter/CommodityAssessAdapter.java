/*
 * Builds one review-entry row per good, with each row showing the good's picture, name, price and
 * unit, a star selector and a text box. The star choice and the typed text are written straight
 * back into that Good's start and content fields, so the caller reads the results from its own
 * list after editing. Every call inflates a fresh row instead of reusing convertView, which keeps
 * each row's listeners tied to a single good.
 */
package com.fenrilio.qshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.entity.Good;
import com.fenrilio.qshop.view.CommodityAssessStartView;
import com.fenrilio.qshop.view.StartView;

import java.util.List;

/**
 * Works as an editor for the goods list: the adapter changes the Good objects it was given.
 */
public class CommodityAssessAdapter extends QSAdapter<Good> {

    private LayoutInflater layoutInflater;

    public CommodityAssessAdapter(Context context, List<Good> objects) {
        super(context, objects);
        // The context must be an Activity, or this cast throws ClassCastException.
        layoutInflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Good good = getItem(position);

        // A new view is built on every call. Reusing convertView would stack more TextWatchers on
        // the same EditText, since addTextChangedListener adds to the existing ones, and typing
        // would then overwrite other goods' content.
        ViewHolder viewHolder = new ViewHolder();
        View view = BoundViewHelper.boundView(viewHolder, QSApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_commodity_assess, null)));

        viewHolder.img.setImageURI(Uri.parse(good.picurl));
        viewHolder.name.setText(good.title);
        viewHolder.price.setText("￥" + good.price);
        // A fixed prefix is joined to the unit; for example, unit "kg" shows as the prefix
        // followed by "kg".
        viewHolder.unit.setText("元/" + good.unit);

        // The saved text is set before the watcher is added, so filling the box does not fire
        // afterTextChanged and write back.
        viewHolder.content.setText(good.content);
        viewHolder.start.setOnItemSelectListener(new StartView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int index) {
                // The chosen index is stored as a decimal string; for example, index 4 becomes
                // "4".
                good.start = "" + index;
            }
        });

        viewHolder.content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit, so the Good always holds the box's current full text.
                good.content = s.toString();
            }
        });

        return view;
    }

    private class ViewHolder {
        @BoundView(R.id.commodity_assess_img)
        public SimpleDraweeView img;
        @BoundView(R.id.commodity_assess_name)
        public TextView name;
        @BoundView(R.id.commodity_assess_price)
        public TextView price;
        @BoundView(R.id.commodity_assess_unit)
        public TextView unit;
        @BoundView(R.id.commodity_assess_start)
        private CommodityAssessStartView start;
        @BoundView(R.id.commodity_assess_content)
        private EditText content;
    }
}
