package com.fenrilio.helper.util;

import android.os.Environment;

public class UtilSDCard {

    /** The external storage root, ending in "/" so that callers can append a relative path. */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }
}
