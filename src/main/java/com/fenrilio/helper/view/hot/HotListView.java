/*
 * Builds one child per element through getView, wires each child's click to select, and marks the
 * selection by background resource and by colouring every TextView inside each child. Measuring
 * and layout share place(): onMeasure measures the children first and walks them without placing
 * to get the size used, and onLayout walks them again at the final width and places them, so both
 * passes wrap rows the same way.
 */
package com.fenrilio.helper.view.hot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Items laid out left to right, wrapping onto new rows, with exactly one item selected. The
 * selected item gets selectImgYes as background and selectColorYes on its texts, the others the
 * "No" values.
 */
public abstract class HotListView<T> extends ViewGroup {

    private List<T> list = new ArrayList<>();
    /**
     * Child index of the selection, -1 when there is none; kept so that a listener set later can
     * be told the current item.
     */
    private int select = -1;
    private OnItemClickListener<T> onItemClickListener;

    public HotListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract View getView(T t);

    protected abstract int selectImgYes();

    protected abstract int selectImgNo();

    protected abstract int selectColorYes();

    protected abstract int selectColorNo();

    /**
     * Builds one item per element and selects the first one.
     */
    public void loadList(List<T> list) {
        // Children and elements share indices, so select can report list.get(index) for a clicked
        // child.
        this.list = list;
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            View view = getView(list.get(i));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index, true);
                }
            });
            addView(view);
        }
        // An empty list sets the selection to -1, which repaints nothing as selected and calls no
        // listener.
        select(list.isEmpty() ? -1 : 0, false);
    }

    /**
     * The current selection, if any, is reported at once with isClick false.
     */
    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // With select at -1 this only repaints every child as unselected.
        select(select, false);
    }

    private void select(int index, boolean isClick) {
        select = index;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child is repainted on each call, so the old selection loses its Yes look
            // without being tracked.
            child.setBackgroundResource(i == index ? selectImgYes() : selectImgNo());
            setTextColor(child, i == index ? selectColorYes() : selectColorNo());
        }
        if (index >= 0 && onItemClickListener != null) {
            onItemClickListener.onItemClick(getChildAt(index), isClick, list.get(index));
        }
    }

    private void setTextColor(View view, int color) {
        // A TextView ends the walk; a group passes the colour down to all nested children, and
        // other views are left as they are.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setTextColor(((ViewGroup) view).getChildAt(i), color);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width sets no limit, so every item stays on one row.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Each child is measured against the full spec less padding and its own margins; the
            // MarginLayoutParams this needs are ensured by the overrides below.
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        int[] size = place(width, false);
        // resolveSize keeps the used size within an AT_MOST limit and takes the given size under
        // EXACTLY.
        setMeasuredDimension(resolveSize(size[0], widthMeasureSpec), resolveSize(size[1], heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, true);
    }

    /**
     * Walks the items in rows no wider than width, laying them out when layout is true, and
     * returns the width and height used.
     */
    private int[] place(int width, boolean layout) {
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0, used = 0;
        // With no limit the right padding is not subtracted, which would pull the edge below
        // MAX_VALUE, and no item ever wraps.
        int right = width == Integer.MAX_VALUE ? width : width - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
            int h = lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
            // Only an item that is not first on its row wraps, so an item wider than the row sits
            // alone on its own row. Example: width 300, padding 10, items 120 wide: x goes 10,
            // 130, 250; the third has 250 + 120 = 370 > 290, so it moves to x 10 on the next row.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            }
            x += w;
            // used is the farthest right edge of any row, which becomes the measured width.
            used = Math.max(used, x);
            rowHeight = Math.max(rowHeight, h);
        }
        // The height is the top of the last row plus that row's tallest item and the bottom
        // padding.
        return new int[]{used + getPaddingRight(), y + rowHeight + getPaddingBottom()};
    }

    /**
     * These four overrides make every child carry MarginLayoutParams, which
     * measureChildWithMargins and the cast in place rely on.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    public interface OnItemClickListener<T> {

        void onItemClick(View v, boolean isClick, T item);

    }

}
