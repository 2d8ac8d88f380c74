/*
 * Star rating row for the review page, built on StartView. It reports itself as clickable with
 * five stars and supplies the selected and unselected star mipmaps. Each star is 41 by 39 with a
 * 35 right margin, all through ScaleScreenHelper.getWidthHeight.
 */
package com.fenrilio.qshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;

/**
 * 商品评价详情页
 */
public class CommodityAssessStartView extends StartView {

    private Context context;
    private AttributeSet attrs;

    public CommodityAssessStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
    }

    @Override
    protected boolean isClick() {
        // True here and false in CommodityDetailStartView; this is the only behavior flag that
        // differs between the two subclasses.
        return true;
    }

    @Override
    protected int max() {
        return 5;
    }

    /**
     * 星星状态
     */
    @Override
    protected int selectYes() {
        return R.mipmap.commodity_assess_start_select;
    }

    @Override
    protected int selectNo() {
        return R.mipmap.commodity_assess_start;
    }

    @Override
    protected View getView(View view) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(QSApplication.ScaleScreenHelper.getWidthHeight(41), QSApplication.ScaleScreenHelper.getWidthHeight(39));
        layoutParams.rightMargin = QSApplication.ScaleScreenHelper.getWidthHeight(35);
        view.setLayoutParams(layoutParams);
        return view;
    }

}
