/*
 * Shows a three-page introduction on first launch. A stored preference flag makes later launches
 * go straight to NavigationActivity. The flag is written only when the guide_start view's end
 * listener fires.
 */
package com.fenrilio.qshop.activity;

import android.os.Bundle;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.pager.Guide;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.view.GuideView;

public class GuideActivity extends QSActivity {

    @BoundView(R.id.guide_guide_view)
    private GuideView guideView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so returning users never inflate the guide layout. The
        // return stops the rest of onCreate after finish().
        if (QSApplication.QSPreferences.readIsGuide()) {
            startVerifyActivity(NavigationActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.activity_guide);
        guideView.addLayoutId(R.layout.item_guide_one,R.layout.item_guide_two,R.layout.item_guide_three);
        guideView.setOnEndListener(R.id.guide_start, new Guide.OnEndListener() {
            @Override
            public void onEnd() {
                // The flag is saved before leaving. Leaving the guide any other way means it shows
                // again on the next launch.
                QSApplication.QSPreferences.saveIsGuide(true);
                startVerifyActivity(NavigationActivity.class);
                finish();
            }
        });
    }
}
