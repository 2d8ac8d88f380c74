package com.fenrilio.qshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that wraps its rows up to a set height, then scrolls.
 */
public class MaxListView extends ListView {

    private int listViewHeight;

    public MaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The highest the list may measure, in pixels; 0 means no cap.
     */
    public void setListViewHeight(int listViewHeight) {
        this.listViewHeight = listViewHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (listViewHeight > 0) {
            int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? listViewHeight : Math.min(listViewHeight, MeasureSpec.getSize(heightMeasureSpec));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
