/*
 * Renders search-result goods as list rows: getView reuses a recycled row and its ViewHolder when
 * the list supplies one, otherwise inflates item_search_result, and then writes the good's image,
 * HTML-formatted title and description, price, unit and sales count into the holder's views.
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
import com.fenrilio.qshop.entity.Good;

import java.util.List;

public class SearchResultAdapter extends QSAdapter<Good> {

    private LayoutInflater layoutInflater;

    public SearchResultAdapter(Context context, List<Good> items) {
        super(context, items);
        layoutInflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Good good = getItem(position);
        ViewHolder viewHolder;
        // A new row is built only when the list has none to recycle; the holder is stored as the
        // row's tag so later binds find its views without another lookup.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = BoundViewHelper.boundView(viewHolder,
                    QSApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_search_result, null)));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.img.setImageURI(Uri.parse(good.picurl));
        viewHolder.name.setText(Html.fromHtml(good.title));
        // Any exception while parsing the description is caught, so price, unit and count are
        // still filled for this row.
        try {
            viewHolder.context.setText(Html.fromHtml(good.description));
        }catch (Exception e){
        }

        // With a price of 12 this reads ￥12元, and the unit view gets a slash followed by the unit.
        viewHolder.price.setText("￥" + good.price + "元");
        viewHolder.unit.setText("/" + good.unit);

        viewHolder.count.setText("销售 " + good.number);
        return convertView;
    }

    /**
     * Each field carries the item_search_result view id that BoundViewHelper.boundView uses for
     * it.
     */
    public static class ViewHolder {
        @BoundView(R.id.item_search_result_img)
        private SimpleDraweeView img;
        @BoundView(R.id.item_search_result_name)
        private TextView name;
        @BoundView(R.id.item_search_result_context)
        private TextView context;
        @BoundView(R.id.item_search_result_price)
        private TextView price;
        @BoundView(R.id.item_search_result_unit)
        private TextView unit;
        @BoundView(R.id.item_search_result_count)
        private TextView count;
    }

}
