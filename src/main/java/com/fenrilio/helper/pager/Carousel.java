/*
 * Shows one child page at a time by laying all pages side by side in an inner ViewGroup and
 * scrolling it by whole widths. The index lives in page. setPage clamps the index, scrolls and
 * reports a change. Pages calls setPage when a horizontal drag ends, and its layout restores the
 * scroll for the current page.
 */
package com.fenrilio.helper.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Pages side by side, one shown at a time; a horizontal swipe moves to the next or the previous
 * page. Subclasses add the pages and hear of page changes through onPageSelected.
 */
public class Carousel extends FrameLayout {

    private final Pages pages;
    /**
     * Index of the shown page, kept apart from the scroll offset so that a relayout at a new width
     * can restore it.
     */
    private int page;

    public Carousel(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(pages = new Pages(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected void addPage(View view) {
        pages.addView(view);
    }

    protected void removePages() {
        pages.removeAllViews();
        page = 0;
        pages.scrollTo(0, 0);
    }

    protected int getPageCount() {
        return pages.getChildCount();
    }

    protected int getPage() {
        return page;
    }

    /**
     * Shows the page at index; onPageSelected is called when the page changes.
     */
    protected void setPage(int index) {
        // Clamps to the pages that exist: with 5 pages, setPage(7) gives 4; with no pages the
        // upper bound is -1 and the result is 0.
        index = Math.max(0, Math.min(getPageCount() - 1, index));
        // Scrolls even when the index is unchanged, which snaps the view back after a drag too
        // short to turn the page.
        pages.scrollTo(index * pages.getWidth(), 0);
        if (index != page) {
            page = index;
            onPageSelected(index);
        }
    }

    protected void onPageSelected(int index) {
    }

    public interface OnCarouselItemListener<T> {

        void onCarouselItemSelected(int position, T item);

    }

    /**
     * Lays every page out at the full width, page i at i widths from the left, and follows
     * horizontal drags.
     */
    private class Pages extends ViewGroup {

        private final int touchSlop;
        private float downX, downY;
        private boolean dragging;

        Pages(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                height = Math.max(height, getChildAt(i).getMeasuredHeight());
            }
            // The height is the exact size when one is given, otherwise the height of the tallest
            // page.
            setMeasuredDimension(width, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).layout(i * (r - l), 0, (i + 1) * (r - l), b - t);
            }
            scrollTo(page * (r - l), 0);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Once a drag starts, this returns true and takes the gesture away from the page being
            // touched.
            return drag(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            drag(ev);
            return true;
        }

        /**
         * Returns whether a drag is going on. On release a move of more than a quarter width
         * turns the page.
         */
        private boolean drag(MotionEvent ev) {
            float dx = ev.getX() - downX;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A drag starts only when the move exceeds the touch slop and is more
                    // horizontal than vertical; ancestors are then told not to intercept.
                    if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                        dragging = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (dragging) {
                        int max = Math.max(0, getChildCount() - 1) * getWidth();
                        // Follows the finger from the current page, clamped to the first and last
                        // page: with width 1000, page 1 and dx -300, the view scrolls to 1300.
                        scrollTo((int) Math.max(0, Math.min(max, page * getWidth() - dx)), 0);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        // A quarter width turns the page: with width 1000, dx -300 gives -1200 <
                        // -1000 and the next page, while dx -200 stays; setPage clamps past either
                        // end.
                        setPage(dx * 4 < -getWidth() ? page + 1 : dx * 4 > getWidth() ? page - 1 : page);
                        return true;
                    }
                    break;
            }
            return dragging;
        }

    }

}
