/*
 * Product-image carousel for the goods detail page. createView inflates an empty
 * item_commodity_detail_banner. loadView loads one Picurl's address into its SimpleDraweeView and
 * routes taps to an optional OnItemClickListener. indicatorLayout styles the page dots.
 */
package com.fenrilio.qshop.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.conn.JsonGoodinfoAsyGet;
import com.fenrilio.qshop.flow.CircleFlowIndicator;
import com.fenrilio.qshop.flow.ViewFlowAdvert;

/**
 * 商品详情banner
 */
public class CommodityDetailBannerView extends ViewFlowAdvert<JsonGoodinfoAsyGet.Info.Picurl> {

    private LayoutInflater layoutInflater;

    public CommodityDetailBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected View loadView(View view, final JsonGoodinfoAsyGet.Info.Picurl banner) {
        SimpleDraweeView img = view.findViewById(R.id.item_commodity_detail_banner_img);
        img.setImageURI(Uri.parse(banner.picurl));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(banner);
                }
            }
        });
        return view;
    }

    @Override
    protected View createView() {
        // Null parent: any XML layout params on the item root are not applied by this call.
        return layoutInflater.inflate(R.layout.item_commodity_detail_banner, null);
    }

    @Override
    protected View indicatorLayout(CircleFlowIndicator indicator) {
        // Dots use dominant_tone_one for fill and #c0b9ae for stroke. Their scaled radius 10 and
        // spacing 30 are a little larger than the 9 and 27 of the home and activity banners.
        indicator.setFillColor(getContext().getResources().getColor(R.color.dominant_tone_one));
        indicator.setStrokeColor(Color.parseColor("#c0b9ae"));
        indicator.setRadius(QSApplication.ScaleScreenHelper.getWidthHeight(10));
        indicator.setCircleSeparation(QSApplication.ScaleScreenHelper.getWidthHeight(30));
        return indicator;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 点击事件
     */
    public interface OnItemClickListener {

        void onItemClick(JsonGoodinfoAsyGet.Info.Picurl picurl);

    }

}
