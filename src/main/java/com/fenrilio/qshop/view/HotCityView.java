/*
 * Renders areas as wrap-content chips in a HotListView. getView inflates item_hot_city, sets the
 * area name and passes the view through ScaleScreenHelper.loadView.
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
import com.fenrilio.qshop.conn.JsonAreaAsyGet;

/**
 * 地址选择
 */
public class HotCityView extends HotListView<JsonAreaAsyGet.Area> {

    private LayoutInflater layoutInflater;

    public HotCityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected View getView(JsonAreaAsyGet.Area area) {
        View view = layoutInflater.inflate(R.layout.item_hot_city, null);
        // Needed because inflating with a null parent leaves the root without layout params.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = view.findViewById(R.id.item_hot_city_text);
        // area.name is shown as it is; no other Area field is used.
        text.setText(area.name);
        return QSApplication.ScaleScreenHelper.loadView((ViewGroup) view);
    }

    /**
     * The Yes and No hooks return the same drawable, shape_radius_solid_white_grey_one, and the
     * same color, #333333, so the two states get identical values.
     */
    @Override
    protected int selectImgYes() {
        return R.drawable.shape_radius_solid_white_grey_one;
    }

    @Override
    protected int selectImgNo() {
        return R.drawable.shape_radius_solid_white_grey_one;
    }

    @Override
    protected int selectColorYes() {
        return Color.parseColor("#333333");
    }

    @Override
    protected int selectColorNo() {
        return Color.parseColor("#333333");
    }

}
