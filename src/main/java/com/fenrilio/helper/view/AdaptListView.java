package com.fenrilio.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that measures to the full height of its rows, for use inside another list or a scroll
 * view, where it does not scroll by itself.
 */
public class AdaptListView extends ListView {

    public AdaptListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A row of the outer list is refilled while detached, where this list hears no change of its
     * data; on attaching again it takes the new data but asks for no layout, so it asks here.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

}
