/*
 * Lays out goods two per row: each GoodDouble item fills a left cell and a right cell from
 * item_three_list, and a click on either cell hands that cell's Good to the subclass through
 * onDetail. When one good of the pair is null, its cell is hidden but still takes up its space.
 * Rows are recycled through a ViewHolder stored in the row's tag, so each bind rewrites every view
 * in the cells it shows.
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
import com.fenrilio.qshop.conn.JsonGoodslistAsyGet;
import com.fenrilio.qshop.entity.Good;

import java.util.List;

public abstract class ThreeListAdapter extends QSAdapter<JsonGoodslistAsyGet.Info.GoodDouble> {

    private LayoutInflater layoutInflater;

    public ThreeListAdapter(Context context, List<JsonGoodslistAsyGet.Info.GoodDouble> items) {
        super(context, items);
        layoutInflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final JsonGoodslistAsyGet.Info.GoodDouble goodDouble = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = BoundViewHelper.boundView(viewHolder,
                    QSApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_three_list, null)));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // One listener serves both cells. It is created on each bind so it captures this row's
        // pair, and it tells the cells apart by the clicked view's id; a click with any other id
        // does nothing.
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.item_three_list_one:
                        onDetail(goodDouble.goodOne);
                        break;
                    case R.id.item_three_list_two:
                        onDetail(goodDouble.goodTwo);
                        break;

                }
            }
        };

        Good goodOne = goodDouble.goodOne;
        // A null good hides its cell with INVISIBLE rather than GONE, so a half-filled row keeps
        // the empty cell's space in the layout.
        if (goodOne != null) {
            viewHolder.one.setVisibility(View.VISIBLE);
            viewHolder.one.setOnClickListener(onClickListener);
            viewHolder.imgOne.setImageURI(Uri.parse(goodOne.picurl));
            // Title and description are joined with one space and parsed as HTML together.
            viewHolder.contentOne.setText(Html.fromHtml(goodOne.title + " " + goodOne.description));
            viewHolder.priceOne.setText(goodOne.price);
            // A good with number 35 shows 销量：35.
            viewHolder.countOne.setText("销量：" + goodOne.number);
        } else {
            viewHolder.one.setVisibility(View.INVISIBLE);
        }

        Good goodTwo = goodDouble.goodTwo;
        if (goodTwo != null) {
            viewHolder.two.setVisibility(View.VISIBLE);
            viewHolder.two.setOnClickListener(onClickListener);
            viewHolder.imgTwo.setImageURI(Uri.parse(goodTwo.picurl));
            viewHolder.contentTwo.setText(Html.fromHtml(goodTwo.title + " " + goodTwo.description));
            viewHolder.priceTwo.setText(goodTwo.price);
            viewHolder.countTwo.setText("销量：" + goodTwo.number);
        } else {
            viewHolder.two.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Receives goodOne or goodTwo of the row whose cell was clicked.
     */
    protected abstract void onDetail(Good good);

    /**
     * The fields one and two hold the cell containers whose ids the click listener switches on;
     * the other fields are the views inside each cell.
     */
    private class ViewHolder {
        @BoundView(R.id.item_three_list_one)
        private View one;
        @BoundView(R.id.item_three_list_two)
        private View two;

        @BoundView(R.id.item_three_list_img_one)
        private SimpleDraweeView imgOne;
        @BoundView(R.id.item_three_list_content_one)
        private TextView contentOne;
        @BoundView(R.id.item_three_list_price_one)
        private TextView priceOne;
        @BoundView(R.id.item_three_list_count_one)
        private TextView countOne;

        @BoundView(R.id.item_three_list_img_two)
        private SimpleDraweeView imgTwo;
        @BoundView(R.id.item_three_list_content_two)
        private TextView contentTwo;
        @BoundView(R.id.item_three_list_price_two)
        private TextView priceTwo;
        @BoundView(R.id.item_three_list_count_two)
        private TextView countTwo;
    }
}
