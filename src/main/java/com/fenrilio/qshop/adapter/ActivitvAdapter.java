/*
 * Fills a list row with up to two goods side by side from each GoodDouble, using a ViewHolder
 * whose fields are bound to layout ids by annotation. The row for a given type string shows one of
 * three extras for each good: a sales count, an original price, or an add-to-cart button. One
 * click listener is made per getView call and shared by all four tappable views; it dispatches on
 * the clicked view's id to the subclass hooks onDetail and onShopCar with the matching good.
 */
package com.fenrilio.qshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.conn.JsonActivityAsyGet;
import com.fenrilio.qshop.entity.Good;

import java.util.List;

/**
 * Subclasses decide what a detail tap and a cart tap do; this class only renders the pair and
 * routes the clicks.
 */
public abstract class ActivitvAdapter extends ArrayAdapter<JsonActivityAsyGet.GoodDouble> {

    private LayoutInflater layoutInflater;

    /**
     * Selects the per-good extra in getView: "1" shows a sales count, "3" shows the original
     * price, and any other value shows the add-to-cart button. It must be non-null, since a switch
     * on a null String throws NullPointerException.
     */
    private String type;

    public ActivitvAdapter(Context context, List<JsonActivityAsyGet.GoodDouble> objects, String type) {
        super(context, 0, objects);
        this.type = type;
        // The context must be an Activity, or this cast throws ClassCastException.
        layoutInflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each list item carries two goods; either may be null, and a null slot is hidden further
        // down.
        final JsonActivityAsyGet.GoodDouble goodDouble = getItem(position);

        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // A new row is inflated, passed through the screen-scaling loader, and then has its
            // annotated ViewHolder fields filled from the layout ids. The holder is stored as the
            // tag so recycled rows skip this work.
            convertView = BoundViewHelper.boundView(viewHolder, QSApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_activitv, null)));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The listener captures this position's goodDouble, so it must be rebuilt on every call. A
        // recycled row would otherwise send taps to the good it showed before.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.item_activitv_one:
                        onDetail(goodDouble.goodOne);
                        break;
                    case R.id.item_activitv_add_shop_car_one:
                        onShopCar(goodDouble.goodOne);
                        break;
                    case R.id.item_activitv_two:
                        onDetail(goodDouble.goodTwo);
                        break;
                    case R.id.item_activitv_add_shop_car_two:
                        onShopCar(goodDouble.goodTwo);
                        break;
                }
            }
        };

        // The same steps run below for goodTwo, with the "two" views taking the place of the "one"
        // views.
        Good good = goodDouble.goodOne;

        if (good != null) {
            viewHolder.one.setVisibility(View.VISIBLE);
            viewHolder.one.setOnClickListener(onClickListener);
            viewHolder.imgOne.setImageURI(Uri.parse(good.picurl));
            viewHolder.contentOne.setText(good.title);
            // Price and unit are joined with no separator; for example, price "12" and unit "kg"
            // give "12kg".
            viewHolder.priceOne.setText(good.price + good.unit);

            // Only one extra view is made visible per good. For example, with type "3", the
            // original-price text is shown and the cart button is not touched.
            switch (type) {
                case "1":
                    viewHolder.countOne.setVisibility(View.VISIBLE);
                    viewHolder.countOne.setText("销量：" + good.number);
                    break;
                case "3":
                    viewHolder.originalOne.setVisibility(View.VISIBLE);
                    viewHolder.originalOne.setText("原价：" + good.markprice);
                    break;
                default:
                    viewHolder.addShopCarOne.setVisibility(View.VISIBLE);
                    // The cart button gets its image and the shared listener only in this branch,
                    // so only in this mode do cart taps reach onShopCar.
                    viewHolder.addShopCarOne.setImageResource(R.mipmap.app_add_shop_car_select);
                    viewHolder.addShopCarOne.setOnClickListener(onClickListener);
                    break;
            }
        } else {
            // INVISIBLE, not GONE, keeps the empty slot's space, so a lone first good keeps the
            // same width and position as in a full row.
            viewHolder.one.setVisibility(View.INVISIBLE);
        }

        good = goodDouble.goodTwo;

        if (good != null) {
            viewHolder.two.setVisibility(View.VISIBLE);
            viewHolder.two.setOnClickListener(onClickListener);
            viewHolder.imgTwo.setImageURI(Uri.parse(good.picurl));
            viewHolder.contentTwo.setText(good.title);
            viewHolder.priceTwo.setText(good.price + good.unit);

            switch (type) {
                case "1":
                    viewHolder.countTwo.setVisibility(View.VISIBLE);
                    viewHolder.countTwo.setText("销量：" + good.number);
                    break;
                case "3":
                    viewHolder.originalTwo.setVisibility(View.VISIBLE);
                    viewHolder.originalTwo.setText("原价：" + good.markprice);
                    break;
                default:
                    viewHolder.addShopCarTwo.setVisibility(View.VISIBLE);
                    viewHolder.addShopCarTwo.setImageResource(R.mipmap.app_add_shop_car_select);
                    viewHolder.addShopCarTwo.setOnClickListener(onClickListener);
                    break;
            }
        } else {
            viewHolder.two.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Called with the good whose add-to-cart button was tapped.
     */
    protected abstract void onShopCar(Good good);

    /**
     * Called with the good whose card was tapped.
     */
    protected abstract void onDetail(Good good);

    /**
     * Each field is filled by BoundViewHelper from the layout id in its annotation. The "one" and
     * "two" groups mirror each other for the left and right goods.
     */
    private class ViewHolder {
        @BoundView(R.id.item_activitv_one)
        private View one;
        @BoundView(R.id.item_activitv_img_one)
        private SimpleDraweeView imgOne;
        @BoundView(R.id.item_activitv_content_one)
        private TextView contentOne;
        @BoundView(R.id.item_activitv_original_one)
        private TextView originalOne;
        @BoundView(R.id.item_activitv_count_one)
        private TextView countOne;
        @BoundView(R.id.item_activitv_price_one)
        private TextView priceOne;
        @BoundView(R.id.item_activitv_add_shop_car_one)
        private ImageView addShopCarOne;

        @BoundView(R.id.item_activitv_two)
        private View two;
        @BoundView(R.id.item_activitv_img_two)
        private SimpleDraweeView imgTwo;
        @BoundView(R.id.item_activitv_content_two)
        private TextView contentTwo;
        @BoundView(R.id.item_activitv_original_two)
        private TextView originalTwo;
        @BoundView(R.id.item_activitv_count_two)
        private TextView countTwo;
        @BoundView(R.id.item_activitv_price_two)
        private TextView priceTwo;
        @BoundView(R.id.item_activitv_add_shop_car_two)
        private ImageView addShopCarTwo;
    }
}
