/*
 * Carousel child for product detail images. For each Picurl item it inflates a banner item, scales
 * it with the screen helper and loads the item's URL into its Fresco image view. It returns false
 * to the base class's isPlay hook and centers the indicator row with scaled padding.
 */
package com.fenrilio.qshop.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrilio.helper.pager.CarouselChild;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.conn.JsonGoodinfoAsyGet;

/**
 * 商品详情中的轮播图
 */
public class PicurlDetailBannerView extends CarouselChild<JsonGoodinfoAsyGet.Info.Picurl> {

    private LayoutInflater layoutInflater;

    public PicurlDetailBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected boolean isPlay() {
        return false;
    }

    @Override
    protected View getView(JsonGoodinfoAsyGet.Info.Picurl picurl) {
        // Inflated with a null root, so no parent sizing applies; loadView then scales the item
        // before the image view is looked up by id.
        View viewGroup = QSApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_commodity_detail_banner, null));
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) viewGroup.findViewById(R.id.item_commodity_detail_banner_img);
        simpleDraweeView.setImageURI(Uri.parse(picurl.picurl));
        return viewGroup;
    }

    @Override
    protected View indicatorLayout(LinearLayout indicatorLayout) {
        // 15 goes through the screen scaling helper, so the indicator padding follows the same
        // scaling as the rest of the layout.
        int padding = QSApplication.ScaleScreenHelper.getWidthHeight(15);
        indicatorLayout.setGravity(Gravity.CENTER);
        indicatorLayout.setPadding(padding, padding, padding, padding);
        return indicatorLayout;
    }

}
