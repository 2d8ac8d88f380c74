package com.fenrilio.qshop.activity;

import android.view.ViewGroup;

import com.fenrilio.helper.activity.AppActivity;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.qshop.QSApplication;

/**
 * Base of the shop's activities.
 */
public class QSActivity extends AppActivity {

    /**
     * As in BaseDialog: the content is scaled by the screen helper and then annotated views are
     * bound, so bound fields are set when this returns.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        BoundViewHelper.boundView(this, QSApplication.ScaleScreenHelper.loadView((ViewGroup) findViewById(android.R.id.content)));
    }
}
