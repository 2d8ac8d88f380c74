/*
 * Opens the page for the good passed as "Good", titling the screen with good.title and loading
 * good.pid as the URL.
 */
package com.fenrilio.qshop.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.entity.Good;
import com.fenrilio.qshop.view.TitleView;

/**
 * 外部网页
 */

public class WebActivity extends QSActivity {

    @BoundView(R.id.title_view)
    private TitleView titleView;
    @BoundView(R.id.web_web_view)
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // The "Good" extra must be present; its title and pid are read without a null check.
        final Good good = (Good) getIntent().getSerializableExtra("Good");
        titleView.showStyle(TitleView.Style.FULL);
        titleView.showType(TitleView.Type.BACK_TWO, TitleView.Type.NAME_ONE);
        titleView.setTitleName(good.title);
        titleView.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        // Any exception from loadUrl is caught and dropped, so the screen still opens with its
        // title and an empty web view.
        try {
            webView.loadUrl(good.pid);
        } catch (Exception e) {
        }
    }

}
