/*
 * Five-tab order filter bar: tapping a tab highlights it, dims the others and reports a type
 * string to the registered listener. Each tab is a ViewGroup whose child 0 is the label TextView
 * and child 1 the selection indicator, and setState relies on that layout. Registering the
 * listener immediately selects the all tab, so the listener receives "all" straight away.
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

public class OrderBarView extends LinearLayout implements View.OnClickListener {
    @BoundView(R.id.view_order_bar_all)
    private ViewGroup all;
    @BoundView(R.id.view_order_bar_pay)
    private ViewGroup pay;
    @BoundView(R.id.view_order_bar_assess)
    private ViewGroup assess;
    @BoundView(R.id.view_order_bar_assessed)
    private ViewGroup assessed;
    @BoundView(R.id.view_order_bar_refund)
    private ViewGroup refund;

    private OnItemClickListener onItemClickListener;

    public OrderBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout inside the bar. The tab fields are never
        // assigned in this class, so the helper must fill them before the click listeners below
        // are attached.
        BoundViewHelper.boundView(this, LayoutInflater.from(context).inflate(R.layout.view_order_bar, this));
        all.setOnClickListener(this);
        pay.setOnClickListener(this);
        assess.setOnClickListener(this);
        assessed.setOnClickListener(this);
        refund.setOnClickListener(this);
    }

    private void setState(ViewGroup viewGroup, boolean isState) {
        ((TextView) viewGroup.getChildAt(0)).setTextColor(getContext().getResources().getColor(isState ? R.color.dominant_tone_one : R.color.dominant_tone_two));
        // INVISIBLE rather than GONE keeps the indicator's space, so the tab row does not shift
        // when the selection moves.
        viewGroup.getChildAt(1).setVisibility(isState ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        setState(all, false);
        setState(pay, false);
        setState(assess, false);
        setState(assessed, false);
        setState(refund, false);
        // Every tab is reset first, so exactly one ends up highlighted. The cast is valid because
        // only the five tab groups get this listener.
        setState((ViewGroup) v, true);

        switch (v.getId()) {
            case R.id.view_order_bar_all:
                onItemClickListener.onItemClick("all");
                break;
            case R.id.view_order_bar_pay:
                onItemClickListener.onItemClick("1");
                break;
            case R.id.view_order_bar_assess:
                onItemClickListener.onItemClick("7");
                break;
            case R.id.view_order_bar_assessed:
                onItemClickListener.onItemClick("8");
                break;
            case R.id.view_order_bar_refund:
                onItemClickListener.onItemClick("-10");
                break;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // Simulates a tap on the all tab, so the bar starts with a selection and the new listener
        // gets "all" before any user input.
        onClick(all);
    }

    public interface OnItemClickListener {
        void onItemClick(String type);
    }
}
