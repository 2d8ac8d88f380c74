/*
 * Base dialog whose setContentView inflates the layout, passes the window's decor view through
 * QSApplication.ScaleScreenHelper.loadView, then binds the dialog's @BoundView fields against the
 * result.
 */
package com.fenrilio.qshop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        // Without a theme argument the R.style.BaseDialog style is used.
        super(context,R.style.BaseDialog);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }



    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        // The tree returned by loadView, not the original decor view, is the one the fields are
        // bound against.
        viewGroup = QSApplication.ScaleScreenHelper.loadView(viewGroup);
        /**
         * 绑定注解的视图
         */
        BoundViewHelper.boundView(this,viewGroup);
    }

}
