package com.fenrilio.helper.pager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A carousel of one page per item with a row of dots at the bottom, the current page's dot
 * white. When isPlay is true the pages turn by themselves every three seconds, round and round.
 */
public abstract class CarouselChild<T> extends Carousel {

    private static final long PLAY_SPAN = 3000;

    private final LinearLayout indicator;
    private List<T> list = new ArrayList<>();
    private Carousel.OnCarouselItemListener<T> onCarouselItemListener;

    private final Runnable play = new Runnable() {
        @Override
        public void run() {
            if (getPageCount() > 1) {
                setPage((getPage() + 1) % getPageCount());
            }
            postDelayed(this, PLAY_SPAN);
        }
    };

    public CarouselChild(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator = new LinearLayout(context);
        addView(indicatorLayout(indicator), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    protected abstract boolean isPlay();

    protected abstract View getView(T t);

    /**
     * Receives the dot row and returns the view to add at the bottom.
     */
    protected View indicatorLayout(LinearLayout indicatorLayout) {
        return indicatorLayout;
    }

    /**
     * Builds one page and one dot per item and shows the first page.
     */
    public void setItemList(List<T> list) {
        this.list = list;
        removePages();
        indicator.removeAllViews();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (T t : list) {
            addPage(getView(t));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            View dot = new View(getContext());
            dot.setBackground(shape);
            indicator.addView(dot, lp);
        }
        showDots();
        removeCallbacks(play);
        if (isPlay()) {
            postDelayed(play, PLAY_SPAN);
        }
    }

    public void setOnCarouselItemListener(Carousel.OnCarouselItemListener<T> onCarouselItemListener) {
        this.onCarouselItemListener = onCarouselItemListener;
    }

    @Override
    protected void onPageSelected(int index) {
        showDots();
        if (onCarouselItemListener != null) {
            onCarouselItemListener.onCarouselItemSelected(index, list.get(index));
        }
    }

    private void showDots() {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((GradientDrawable) indicator.getChildAt(i).getBackground()).setColor(i == getPage() ? Color.WHITE : Color.GRAY);
        }
    }

}
