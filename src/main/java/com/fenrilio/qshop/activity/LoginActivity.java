/*
 * Checks the phone number and password locally, then signs in through the shared LoginAction. On
 * success it finishes and may open the activity class passed in the "Class" extra. It then
 * notifies the screen listeners currently held in static fields so they refresh user-dependent
 * data: commodity detail, cart count, home car type and classify city. The register and recovery
 * buttons open their own screens.
 */
package com.fenrilio.qshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.action.LoginAction;
import com.fenrilio.qshop.fragment.ClassifyFragment;
import com.fenrilio.qshop.fragment.HomeFragment;
import com.fenrilio.qshop.util.UtilRegular;

public class LoginActivity extends QSActivity implements View.OnClickListener {


    @BoundView(R.id.login_back)
    private View back;
    @BoundView(R.id.login_register)
    private View register;
    @BoundView(R.id.login_get_back)
    private View getBack;
    @BoundView(R.id.login_username)
    private EditText username;
    @BoundView(R.id.login_password)
    private EditText password;
    @BoundView(R.id.login_login)
    private View login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        back.setOnClickListener(this);
        getBack.setOnClickListener(this);
        register.setOnClickListener(this);
        login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Declared outside the switch; only the login case fills and reads them.
        String urn = "";
        String psd = "";
        switch (v.getId()) {
            case R.id.login_back:
                finish();
                break;
            case R.id.login_login:
                urn = username.getText().toString();
                psd = password.getText().toString();
                // The checks run in order: empty phone, phone format, empty password. Only the
                // first one that fails shows a toast, and no request is made.
                if (urn.equals("")) {
                    UtilToast.show(this, "请输入手机号");
                } else if (!UtilRegular.mobile(urn)) {
                    UtilToast.show(this, "手机格式错误");
                } else if (psd.equals("")) {
                    UtilToast.show(this, "请输入密码");
                } else {
                    QSApplication.LoginAction.login(this, urn, psd, new LoginAction.OnLoginListener() {
                        @Override
                        public void onSuccess(String uid) {
                            // finish() only marks the activity to close. The code below still
                            // runs, including starting the next activity with this activity as
                            // context.
                            finish();
                            UtilToast.show(LoginActivity.this, "登录成功");
                            try {
                                // Opens the screen the caller asked to return to. When there are
                                // no extras or "Class" is not set, the thrown exception is caught
                                // and ignored, so login simply returns.
                                startActivity(new Intent(LoginActivity.this, (Class) getIntent().getExtras().get("Class")));
                            } catch (Exception e){}
                            // Each static listener is null when its screen has not registered one,
                            // hence the check before every call.
                            if (CommodityDetailActivity.onCommodityDetailChangeListener != null) {
                                CommodityDetailActivity.onCommodityDetailChangeListener.onCommodityDetailChange();
                            }
                            if (NavigationActivity.onFragmentChangeListener != null) {
                                NavigationActivity.onFragmentChangeListener.setCarCount();
                            }
                            if (HomeFragment.OnCityChangeCallBack != null) {
                                HomeFragment.OnCityChangeCallBack.onCarType();
                            }
                            if (ClassifyFragment.onCityChangeCallBack != null) {
                                // The classify screen receives the city stored in preferences.
                                ClassifyFragment.onCityChangeCallBack.onCityChange(QSApplication.QSPreferences.readCity());
                            }
                        }

                        @Override
                        public void onFail() {
                            UtilToast.show(LoginActivity.this, "登录失败");
                        }
                    });
                }
                break;
            case R.id.login_get_back:
                startVerifyActivity(GetBackActivity.class);
                break;
            case R.id.login_register:
                startVerifyActivity(RegisterActivity.class);
                break;

        }
    }
}
