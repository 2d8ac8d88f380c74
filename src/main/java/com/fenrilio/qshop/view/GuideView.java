/*
 * A guide page that adds nothing to Guide; it only passes context and attributes on.
 */
package com.fenrilio.qshop.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fenrilio.helper.pager.Guide;

/**
 * 引导页
 */
public class GuideView extends Guide {

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
