package com.fenrilio.helper.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Guide pages, swiped through in order; a click on the end view calls the OnEndListener.
 */
public class Guide extends Carousel {

    public Guide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds one page per layout, in the given order.
     */
    public void addLayoutId(int... ids) {
        for (int id : ids) {
            addPage(LayoutInflater.from(getContext()).inflate(id, this, false));
        }
    }

    /**
     * A click on the view with viewId, in any page added before, calls onEnd.
     */
    public void setOnEndListener(int viewId, final OnEndListener onEndListener) {
        findViewById(viewId).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onEndListener.onEnd();
            }
        });
    }

    public interface OnEndListener {

        void onEnd();

    }

}
