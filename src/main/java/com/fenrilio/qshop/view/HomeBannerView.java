/*
 * Home-page banner carousel on ViewFlowAdvert. createView inflates an empty item_classify_banner.
 * loadView shows one JsonIndexAsyGet.Banner's picurl in its SimpleDraweeView and forwards taps to
 * an optional OnItemClickListener. indicatorLayout sets the dot size.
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
import com.fenrilio.qshop.conn.JsonIndexAsyGet;
import com.fenrilio.qshop.flow.CircleFlowIndicator;
import com.fenrilio.qshop.flow.ViewFlowAdvert;

/**
 * 首页banner
 */
public class HomeBannerView extends ViewFlowAdvert<JsonIndexAsyGet.Banner> {

    private LayoutInflater layoutInflater;

    public HomeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected View loadView(View view, final JsonIndexAsyGet.Banner banner) {
        // Uses the item_classify_banner layout's image id, matching what createView inflates.
        SimpleDraweeView img = view.findViewById(R.id.item_classify_banner_img);
        img.setImageURI(Uri.parse(banner.picurl));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so a listener set after binding still receives taps; with
                // none, the tap does nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(banner);
                }
            }
        });
        return view;
    }

    @Override
    protected View createView() {
        return layoutInflater.inflate(R.layout.item_classify_banner, null);
    }

    @Override
    protected View indicatorLayout(CircleFlowIndicator indicator) {
        // Same scaled radius 9 and spacing 27 as the activity banner; colors are left to the
        // indicator's defaults.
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

        void onItemClick(JsonIndexAsyGet.Banner banner);

    }

}
