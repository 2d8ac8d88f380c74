package com.fenrilio.helper.util;

import android.content.Context;
import android.widget.Toast;

public class UtilToast {

    /** A short toast; null or empty text shows nothing. */
    public static void show(Context context, String text) {
        if (text != null && text.length() > 0) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }
}
