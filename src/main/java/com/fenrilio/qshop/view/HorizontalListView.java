/*
 * Lays every adapter item side by side from the left padding, each at its measured width, and
 * scrolls them with scrollTo between 0 and maxScroll. A data change or a new adapter rebuilds all
 * children through fill. touch serves both touch hooks: once a horizontal drag passes the slop,
 * the parent loses the gesture and this view scrolls. A release that was not a drag is hit-tested
 * as a tap on an item.
 */
package com.fenrilio.qshop.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out left to right, one view per adapter item, scrolled by a horizontal drag. A tap
 * on an item calls the OnItemClickListener with its position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private final int touchSlop;
    /**
     * downScroll is the scroll offset at the finger's down, so a drag moves relative to where it
     * began.
     */
    private float downX, downScroll;
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        removeAllViewsInLayout();
        scrollTo(0, 0);
        fill();
    }

    /**
     * Rebuilds the item views, handing each old view back to the adapter for reuse.
     */
    private void fill() {
        // Children are copied out before removal. Item i gets old child i as its convertView, and
        // items past the old count get null.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View child = adapter.getView(i, i < old.length ? old[i] : null, this);
            LayoutParams lp = child.getLayoutParams();
            addViewInLayout(child, -1, lp == null ? generateDefaultLayoutParams() : lp, true);
        }
        // The item count or sizes may differ now, so the measure and layout pass must run again.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // Only a fixed width is imposed; MATCH_PARENT and WRAP_CONTENT (both negative) leave
            // the child free to take its own width.
            child.measure(lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The height wraps the tallest child plus vertical padding, limited by the parent's spec.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Clamps the scroll after content shrinks. Example: with content 1500 wide and a view 1000
        // wide, a scroll of 800 becomes 500.
        scrollTo(Math.min(getScrollX(), maxScroll()), 0);
    }

    private int maxScroll() {
        // The content width runs to the last child's right edge plus right padding, which holds
        // because children sit contiguously from the left padding.
        int width = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight() + getPaddingRight();
        return Math.max(0, width - getWidth());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return touch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A release that ended a drag is no tap. Adding scrollX turns the touch x into content
        // coordinates, the ones child left and right use. Adjacent children with half-open ranges
        // mean at most one matches.
        if (!touch(ev) && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            int x = (int) ev.getX() + getScrollX();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (x >= child.getLeft() && x < child.getRight()) {
                    performItemClick(child, i, adapter.getItemId(i));
                }
            }
        }
        // Always true, so events after a down that no child took still arrive here.
        return true;
    }

    /**
     * Follows a horizontal drag past the touch slop; returns whether one is going on.
     */
    private boolean touch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downScroll = getScrollX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // Example: a down at scroll 200 and a finger 150 px left (dx -150) scroll to
                    // 350, clamped to 0..maxScroll.
                    scrollTo((int) Math.max(0, Math.min(maxScroll(), downScroll - dx)), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The flag is cleared for the next gesture but returned, so the intercept consumes
                // the release and onTouchEvent skips the click.
                boolean wasDragging = dragging;
                dragging = false;
                return wasDragging;
        }
        return dragging;
    }

    @Override
    public View getSelectedView() {
        // No selection is kept, so there is no selected view.
        return null;
    }

    /**
     * Scrolls the item at position into the left edge, as far as the list can scroll.
     */
    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < getChildCount()) {
            // Example: with left padding 10, a child at left 310 scrolls to 300, unless maxScroll
            // is smaller.
            scrollTo(Math.min(getChildAt(position).getLeft() - getPaddingLeft(), maxScroll()), 0);
        }
    }

}
