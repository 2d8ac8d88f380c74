/*
 * Two-tab search bar (hot and after): tapping a tab highlights it, dims the other and calls the
 * matching listener method. Each tab ViewGroup must hold its label TextView at index 0 and an
 * indicator at index 1. Registering a listener selects the hot tab at once, so onHotClick fires
 * during setOnItemClickListener.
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

public class SearchBarView extends LinearLayout implements View.OnClickListener {
    @BoundView(R.id.search_bar_hot)
    private ViewGroup hot;
    @BoundView(R.id.search_bar_after)
    private ViewGroup after;

    public OnItemClickListener onItemClickListener;

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The inflated layout is attached to this bar. hot and after are filled only by the
        // binding helper, so it must run before the click listeners are attached.
        BoundViewHelper.boundView(this, LayoutInflater.from(context).inflate(R.layout.view_search_bar, this));

        hot.setOnClickListener(this);
        after.setOnClickListener(this);
    }

    public void setSelect(ViewGroup viewGroup, boolean isSelect) {
        ((TextView) viewGroup.getChildAt(0)).setTextColor(getResources().getColor(isSelect ? R.color.dominant_tone_one : R.color.dominant_tone_two));
        // A hidden indicator stays INVISIBLE and keeps its space, so the tabs do not shift.
        viewGroup.getChildAt(1).setVisibility(isSelect ? VISIBLE : INVISIBLE);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        onClick(hot);
    }

    @Override
    public void onClick(View v) {
        setSelect(hot, false);
        setSelect(after, false);
        // Both tabs are cleared before the tapped one is highlighted, which leaves exactly one
        // selected.
        setSelect((ViewGroup) v, true);

        switch (v.getId()) {
            case R.id.search_bar_hot:
                this.onItemClickListener.onHotClick();
                break;
            case R.id.search_bar_after:
                this.onItemClickListener.onAfterClick();
                break;
        }
    }

    public interface OnItemClickListener {
        void onHotClick();

        void onAfterClick();
    }
}
