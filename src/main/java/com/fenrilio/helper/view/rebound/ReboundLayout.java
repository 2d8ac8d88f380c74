/*
 * Adds nothing to LinearLayout but its own type and the constructor that layout inflation calls
 * with attributes.
 */
package com.fenrilio.helper.view.rebound;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row container of a ReboundListView.
 */
public class ReboundLayout extends LinearLayout {

    public ReboundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
