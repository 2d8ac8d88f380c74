/*
 * Settings screen with clear-cache, about-us, call-hotline and log-out rows, all routed through
 * one onClick switch on the view id. While it lives, it registers a login-state listener with the
 * shared LoginAction. A login fills the hotline row, saves the number and shows the log-out row; a
 * log-out hides that row. Logging out here also notifies the navigation, home and classify screens
 * through their static callbacks so they refresh for the logged-out state before this screen
 * closes.
 */
package com.fenrilio.qshop.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.util.UtilApp;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.action.LoginAction;
import com.fenrilio.qshop.conn.JsonUserAsyGet;
import com.fenrilio.qshop.dialog.WhetherDialog;
import com.fenrilio.qshop.fragment.ClassifyFragment;
import com.fenrilio.qshop.fragment.HomeFragment;
import com.fenrilio.qshop.view.TitleView;

/**
 * 设置
 */
public class SettingActivity extends QSActivity implements View.OnClickListener {

    @BoundView(R.id.title_view)
    private TitleView titleView;
    @BoundView(R.id.setting_about_clear)
    private View clear;
    @BoundView(R.id.setting_about_us)
    private View aboutUs;
    /**
     * The hotline number is shown in this group's second child (index 1), which must be a
     * TextView; it is written on login and read back when dialing.
     */
    @BoundView(R.id.setting_about_call)
    private ViewGroup call;
    @BoundView(R.id.setting_exit)
    private View exit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        titleView.showStyle(TitleView.Style.FULL);
        titleView.showType(TitleView.Type.BACK_TWO, TitleView.Type.NAME_ONE);
        titleView.setTitleName("设置");
        titleView.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        clear.setOnClickListener(this);
        aboutUs.setOnClickListener(this);
        call.setOnClickListener(this);
        exit.setOnClickListener(this);
        // The listener field is already set here because field initializers run before onCreate;
        // it is removed again in onDestroy.
        QSApplication.LoginAction.addOnLoginStateListener(onLoginStateListener);
    }

    private LoginAction.OnLoginStateListener onLoginStateListener = new LoginAction.OnLoginStateListener() {
        @Override
        public void onLogin(JsonUserAsyGet.Info info) {
            ((TextView)call.getChildAt(1)).setText(info.hotline);
            // Saving the hotline keeps it in preferences beyond this screen.
            QSApplication.QSPreferences.saveTel(info.hotline);
            exit.setVisibility(View.VISIBLE);
        }

        @Override
        public void onExit() {
            exit.setVisibility(View.GONE);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_about_clear:
                new WhetherDialog(this, "清除缓存") {
                    @Override
                    protected void onYes() {
                        UtilToast.show(getContext(), "清除缓存成功");
                    }
                }.show();
                break;
            case R.id.setting_about_us:
                startVerifyActivity(AboutUsActivity.class);
                break;
            case R.id.setting_about_call:
                // Dials whatever number the row currently shows, so before any login it uses the
                // layout's initial text.
                UtilApp.call(this, ((TextView) call.getChildAt(1)).getText().toString());
                break;
            case R.id.setting_exit:
                QSApplication.LoginAction.exit();
                // A static callback is null when its screen has not registered one, so each call
                // is guarded; the classify screen is refreshed with the current city from
                // preferences.
                if (NavigationActivity.onFragmentChangeListener != null){
                    NavigationActivity.onFragmentChangeListener.setCarCount();
                }
                if (HomeFragment.OnCityChangeCallBack != null){
                    HomeFragment.OnCityChangeCallBack.onCarType();
                }
                if (ClassifyFragment.onCityChangeCallBack != null){
                    ClassifyFragment.onCityChangeCallBack.onCityChange(QSApplication.QSPreferences.readCity());
                }
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before teardown stops LoginAction from calling into this activity after it
        // is destroyed.
        QSApplication.LoginAction.removeOnLoginStateListener(onLoginStateListener);
        super.onDestroy();
    }
}
