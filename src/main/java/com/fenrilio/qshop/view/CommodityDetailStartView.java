/*
 * Read-only five-star row for the goods detail page, extending StartView. It sets isClick to
 * false, uses the detail-page star mipmaps, and sizes stars 32 by 30 with an 11 right margin
 * through ScaleScreenHelper.getWidthHeight.
 */
package com.fenrilio.qshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;

/**
 * 商品详情页
 */
public class CommodityDetailStartView extends StartView {

    public CommodityDetailStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isClick() {
        // False, unlike CommodityAssessStartView, which returns true from the same hook.
        return false;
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
        return R.mipmap.commodity_detail_start_select;
    }

    @Override
    protected int selectNo() {
        return R.mipmap.commodity_detail_start;
    }

    @Override
    protected View getView(View view) {
        // The star view passed in gets new LinearLayout params and is returned, so this width,
        // height and margin replace any it had.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(QSApplication.ScaleScreenHelper.getWidthHeight(32), QSApplication.ScaleScreenHelper.getWidthHeight(30));
        layoutParams.rightMargin = QSApplication.ScaleScreenHelper.getWidthHeight(11);
        view.setLayoutParams(layoutParams);
        return view;
    }

}
