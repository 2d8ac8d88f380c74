/*
 * Shows an About screen with a back-only title bar and the installed version name, and routes each
 * info row to a page. Three rows open WebActivity with a title and an address, and one opens a
 * store listing.
 */
package com.fenrilio.qshop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.util.UtilApp;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.entity.Good;
import com.fenrilio.qshop.view.TitleView;

/**
 * 关于我们
 */
public class AboutUsActivity extends QSActivity {

    @BoundView(R.id.title_view)
    private TitleView titleView;
    @BoundView(R.id.about_us_ver)
    private TextView ver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        titleView.showStyle(TitleView.Style.FULL);
        titleView.showType(TitleView.Type.BACK_TWO, TitleView.Type.NAME_ONE);
        titleView.setTitleName("关于我们");
        titleView.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        // The label reads "V" followed by whatever UtilApp.versionName returns for this package.
        ver.setText("当前版本：V" + UtilApp.versionName(this));
    }

    public void onYCWeiBo(View view) {
        start("微博", "http://www.baidu.com");
    }

    public void onCompanyIntroduction(View view) {
        start("公司简介", "http://203.0.113.1/interface/json_about.php");
    }

    public void onUserAgreement(View view) {
        start("用户协议", "http://203.0.113.1/interface/json_registinfo.php");
    }

    /**
     * Opens the store listing for package com.fenrilio.yc through the market: scheme.
     */
    public void onAppBazaar(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fenrilio.yc")));
    }

    /**
     * Good is reused only as a carrier: the page title goes in title and the URL in pid, sent
     * under the "Good" extra key. The launch goes through QSActivity.startVerifyActivity rather
     * than startActivity.
     */
    private void start(String title, String url) {
        Good good = new Good();
        good.title = title;
        good.pid = url;
        startVerifyActivity(WebActivity.class, new Intent().putExtra("Good", good));
    }
}
