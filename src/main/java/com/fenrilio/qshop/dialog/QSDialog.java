package com.fenrilio.qshop.dialog;

import android.content.Context;

/**
 * The shop's dialog base: BaseDialog, which scales and binds in setContentView.
 */
public class QSDialog extends BaseDialog {

    public QSDialog(Context context) {
        super(context);
    }

    public QSDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
