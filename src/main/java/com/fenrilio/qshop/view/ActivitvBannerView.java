/*
 * Shows activity banners as a paged advert strip. createView inflates an empty
 * item_activitv_banner layout. loadView puts one JsonActivityAsyGet.Banner's picurl into its
 * SimpleDraweeView and wires a tap. indicatorLayout sizes the page dots. Taps go to one optional
 * OnItemClickListener held in a field.
 */
package com.fenrilio.qshop.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.conn.JsonActivityAsyGet;
import com.fenrilio.qshop.flow.CircleFlowIndicator;
import com.fenrilio.qshop.flow.ViewFlowAdvert;

/**
 * 活动banner
 */
public class ActivitvBannerView extends ViewFlowAdvert<JsonActivityAsyGet.Banner> {

    private LayoutInflater layoutInflater;

    public ActivitvBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected View loadView(View view, final JsonActivityAsyGet.Banner banner) {
        SimpleDraweeView img = view.findViewById(R.id.item_activitv_banner_img);
        img.setImageURI(Uri.parse(banner.picurl));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the item is tapped, not when it is bound. So
                // setOnItemClickListener may be called before or after banners load, and with no
                // listener the tap is ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(banner);
                }
            }
        });
        return view;
    }

    @Override
    protected View createView() {
        // Inflated with a null parent, so the root's XML layout params are not applied by this
        // call.
        return layoutInflater.inflate(R.layout.item_activitv_banner, null);
    }

    @Override
    protected View indicatorLayout(CircleFlowIndicator indicator) {
        // Dot radius 9 and gap 27 go through ScaleScreenHelper.getWidthHeight instead of being
        // used as raw pixels.
        indicator.setRadius(QSApplication.ScaleScreenHelper.getWidthHeight(9));
        indicator.setCircleSeparation(QSApplication.ScaleScreenHelper.getWidthHeight(27));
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

        void onItemClick(JsonActivityAsyGet.Banner banner);

    }

}
