/*
 * Builds one chip per goods attribute inside the HotListView base. getView inflates
 * item_attribute, gives it wrap-content LinearLayout params, fills its title and passes it through
 * ScaleScreenHelper.loadView. The four select hooks supply the two backgrounds and the two text
 * colors.
 */
package com.fenrilio.qshop.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrilio.helper.view.hot.HotListView;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.conn.JsonGoodsattributeAsyGet;

/**
 * 商品详情属性
 */
public class AttributeView extends HotListView<JsonGoodsattributeAsyGet.Info.Attribute> {

    private LayoutInflater layoutInflater;

    public AttributeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected View getView(final JsonGoodsattributeAsyGet.Info.Attribute attribute) {
        View view = layoutInflater.inflate(R.layout.item_attribute, null);
        // Set explicitly because the layout was inflated without a parent, which drops the root's
        // XML layout params.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = view.findViewById(R.id.item_attribute_title);
        title.setText(attribute.title);
        return QSApplication.ScaleScreenHelper.loadView((ViewGroup) view);
    }

    /**
     * The Yes hooks pair shape_solid_red_grey with white text. The No hooks pair
     * shape_solid_grey_grey with #333333 text.
     */
    @Override
    protected int selectImgYes() {
        return R.drawable.shape_solid_red_grey;
    }

    @Override
    protected int selectImgNo() {
        return R.drawable.shape_solid_grey_grey;
    }

    @Override
    protected int selectColorYes() {
        return Color.parseColor("#ffffff");
    }

    @Override
    protected int selectColorNo() {
        return Color.parseColor("#333333");
    }

}
