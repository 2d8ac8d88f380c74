package com.fenrilio.helper.view.rebound;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list of ReboundLayout rows, filled by an AppReboundAdapter.
 */
public class ReboundListView extends ListView {

    public ReboundListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the list from its first row, e.g. after new data is loaded.
     */
    public void start() {
        setSelection(0);
    }

}
