/*
 * Shows shopping-cart items with a select box, image, name, price and quantity editor, and keeps a
 * running total of the selected items. Ticking a row or calling setSelectAll changes each affected
 * item's isSelect flag and then calls selectChange. selectChange sums price times number over the
 * selected items, reports the formatted total and the select-all state to the subclass through
 * onTotalChange and onSelectAll, and redraws the list. The calculator view gets this adapter as
 * its OnCountChangeListener.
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
import com.fenrilio.helper.view.CheckView;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.conn.JsonShopcartAsyGet;
import com.fenrilio.qshop.view.CalculatorView;
import com.fenrilio.qshop.view.SelectView;

import java.text.DecimalFormat;
import java.util.List;

public abstract class ShopCarAdapter extends QSAdapter<JsonShopcartAsyGet.Info.Shop> implements CalculatorView.OnCountChangeListener {

    private LayoutInflater layoutInflater;

    public ShopCarAdapter(Context context, List<JsonShopcartAsyGet.Info.Shop> items) {
        super(context, items);
        layoutInflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final JsonShopcartAsyGet.Info.Shop shop = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = BoundViewHelper.boundView(viewHolder,
                    QSApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_shop_car, null)));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A fresh listener is set on every bind, so a recycled row updates the item it now shows,
        // not the one it showed before.
        viewHolder.selectView.setOnCheckChangeListener(new CheckView.OnCheckChangeListener() {
            @Override
            public void onCheckChange(View view, boolean isCheck) {
                shop.isSelect = isCheck;
                selectChange();
            }
        });

        viewHolder.img.setImageURI(Uri.parse(shop.picurl));
        viewHolder.selectView.setCheck(shop.isSelect, false);
        viewHolder.name.setText(Html.fromHtml(shop.title + " " + shop.one + " " + shop.two));
        viewHolder.price.setText(decimalFormat.format(shop.price));
        viewHolder.unit.setText("元/" + shop.unit);

        viewHolder.calculatorView.setCount("" + shop.number);
        viewHolder.calculatorView.setOnCountChangeListener(shop, this);
        return convertView;
    }

    /**
     * Always gives exactly two decimals, so 28 becomes "28.00"; as a field initializer it is ready
     * before the constructor body runs.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Sets every flag first and calls selectChange only once, so the total is reported and the
     * list redrawn a single time.
     */
    public void setSelectAll(boolean isSelect) {
        for (int i = 0; i < getCount(); i++) {
            this.getItem(i).isSelect = isSelect;
        }
        selectChange();
    }

    /**
     * Example: items (price 12.5, number 2, selected) and (price 3, number 1, selected) give 28.0,
     * reported as "28.00" with selectAll true. Unselecting the second item gives "25.00" and
     * false. An empty cart reports "0.00" and false, so select-all is never reported true when
     * there are no items.
     */
    public void selectChange() {
        boolean selectAll = true;
        double total = 0;
        if (this.getCount() > 0) {
            for (int i = 0; i < this.getCount(); i++) {
                JsonShopcartAsyGet.Info.Shop shop = this.getItem(i);
                if (shop.isSelect == false) {
                    selectAll = false;
                } else {
                    total += shop.price * shop.number;
                }
            }
        } else {
            selectAll = false;
        }
        onTotalChange(decimalFormat.format(total));
        onSelectAll(selectAll);
        // Redraws the rows so their select boxes match flags changed by setSelectAll.
        notifyDataSetChanged();
    }

    protected abstract void onTotalChange(String total);

    protected abstract void onSelectAll(boolean selectAll);

    private class ViewHolder {
        @BoundView(R.id.item_shop_car_select_view)
        private SelectView selectView;
        @BoundView(R.id.item_shop_car_img)
        public SimpleDraweeView img;
        @BoundView(R.id.item_shop_car_name)
        public TextView name;
        @BoundView(R.id.item_shop_car_price)
        public TextView price;
        @BoundView(R.id.item_shop_car_unit)
        public TextView unit;
        @BoundView(R.id.item_shop_car_calculator_view)
        private CalculatorView calculatorView;
    }
}
