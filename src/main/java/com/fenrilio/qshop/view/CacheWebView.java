package com.fenrilio.qshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenrilio.helper.util.UtilSDCard;

/**
 * WebView
 */
public class CacheWebView extends WebView {

    public CacheWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings webSettings = getSettings();
        // The cache folder is "yc/" appended straight onto the SD card path string, with no
        // separator added in between.
        webSettings.setAppCachePath(UtilSDCard.getSDCardPath() + "yc/");
        webSettings.setAppCacheEnabled(true);
    }

}
