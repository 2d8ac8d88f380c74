/*
 * Two-tab bar on the goods detail page, switching between a web description tab and a review list
 * tab. Each tab is a ViewGroup whose child 0 is a TextView and child 1 an indicator. onClick
 * clears both tabs, highlights the pressed one and calls the matching OnItemClickListener method.
 */
package com.fenrilio.qshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.qshop.R;

/**
 * 商品详情评价
 */
public class CommodityDetailBar extends LinearLayout implements View.OnClickListener {

    @BoundView(R.id.commodity_detail_bar_web)
    private ViewGroup web;

    @BoundView(R.id.commodity_detail_bar_list)
    private ViewGroup list;

    public CommodityDetailBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.commodity_detail_bar, this);
        BoundViewHelper.boundView(this, view);
        web.setOnClickListener(this);
        list.setOnClickListener(this);
    }

    public void setSelect(ViewGroup viewGroup, boolean select) {
        // A selected tab gets dominant_tone_one text and a visible indicator. An unselected tab
        // gets dominant_tone_two and an INVISIBLE indicator, which keeps its space so the tab does
        // not shift.
        TextView textView = (TextView) viewGroup.getChildAt(0);
        textView.setTextColor(getContext().getResources().getColor(select ? R.color.dominant_tone_one : R.color.dominant_tone_two));
        viewGroup.getChildAt(1).setVisibility(select ? VISIBLE : INVISIBLE);
    }

    /**
     * 设置评论数量
     * @param cout 评论数
     */
    public void setCount(String cout) {
        TextView text = (TextView) list.getChildAt(0);
        // For cout 12 the review tab reads 商品评价(12); the string is inserted as given.
        text.setText("商品评价(" + cout + ")");
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // Selecting the web tab at once makes it the default, and onWebClick runs on the new
        // listener before this method returns.
        onClick(web);
    }

    @Override
    public void onClick(View view) {
        setSelect(web, false);
        setSelect(list, false);
        setSelect((ViewGroup) view, true);
        switch (view.getId()) {
            case R.id.commodity_detail_bar_list:
                onItemClickListener.onListClick();
                break;
            case R.id.commodity_detail_bar_web:
                onItemClickListener.onWebClick();
                break;
        }
    }

    public interface OnItemClickListener {

        void onWebClick();

        void onListClick();

    }

}
