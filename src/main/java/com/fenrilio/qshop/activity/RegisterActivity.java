/*
 * Registers a new account with a phone number, password and SMS code. Requesting a code checks the
 * phone first, stores the reply in vers, then locks the phone field and the request button for a
 * 60 second countdown. Registering repeats the phone checks, requires a password and code, and
 * proceeds only if a code request has succeeded on this screen; on success the returned uid is
 * saved and the screen closes.
 */
package com.fenrilio.qshop.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.conn.JsonGetcodeAsyGet;
import com.fenrilio.qshop.conn.JsonRegistAsyGet;
import com.fenrilio.qshop.util.UtilRegular;

public class RegisterActivity extends QSActivity implements View.OnClickListener {

    @BoundView(R.id.register_back)
    private View back;
    @BoundView(R.id.register_username)
    private EditText username;
    @BoundView(R.id.register_username_delete)
    private ImageView username_delete;
    @BoundView(R.id.register_password)
    private EditText password;
    @BoundView(R.id.register_password_delete)
    private ImageView password_delete;
    @BoundView(R.id.register_verification)
    private EditText verification;
    @BoundView(R.id.register_get_verification)
    private TextView get_verification;
    @BoundView(R.id.register_register)
    private TextView register;

    /**
     * Set only from the successful code request's reply; the register branch checks only that it
     * is non-null.
     */
    private  String vers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);

        back.setOnClickListener(this);
        get_verification.setOnClickListener(this);
        register.setOnClickListener(this);
        password_delete.setOnClickListener(this);
        username_delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_back:
                finish();
                break;
            case R.id.register_username_delete:
                username.setText("");
                break;
            case R.id.register_password_delete:
                password.setText("");
                break;
            case R.id.register_get_verification:
                String phone =username.getText().toString();
                // The empty check comes first so an empty field gets its own message rather than
                // the format error.
                if (phone.equals("")){
                    UtilToast.show(RegisterActivity.this,"请输入手机号");
                    break;
                }
                if (!UtilRegular.mobile(phone)){
                    UtilToast.show(RegisterActivity.this,"手机格式错误");
                    break;
                }

                new JsonGetcodeAsyGet(username.getText().toString(), "", new AsyCallBack<String>() {
                    @Override
                    public void onSuccess(String toast, int type, String s) throws Exception {

                        vers=s;
                        // Ticks every second for 60 seconds; the first tick arrives just under
                        // 60000 ms, so integer division shows "59s".
                        new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long time) {
                                get_verification.setText(time / 1000 + "s");
                            }

                            @Override
                            public void onFinish() {
                                get_verification.setText("获取验证码");
                                get_verification.setClickable(true);
                                username.setEnabled(true);
                            }
                        }.start();

                        // Locking the phone field keeps the number from changing while the sent
                        // code is pending; onFinish unlocks both.
                        get_verification.setClickable(false);
                        username.setEnabled(false);
                    }
                }).execute(this);
                break;
            case R.id.register_register:
                String urn=username.getText().toString();
                String psd=password.getText().toString();
                String ver=verification.getText().toString();

                // Checks run in field order and stop at the first failure, so only one message is
                // shown per tap.
                if (urn.equals("")){
                    UtilToast.show(RegisterActivity.this,"请输入手机号");
                    break;
                }
                if (!UtilRegular.mobile(urn)){
                    UtilToast.show(RegisterActivity.this,"手机格式错误");
                    break;
                }
                if (psd.equals("")){
                    UtilToast.show(RegisterActivity.this,"请输入密码");
                    break;
                }
                if (ver.equals("")){
                    UtilToast.show(RegisterActivity.this,"请输入验证码");
                    break;
                }

                // The server checks the code against the number; here only that one was sent.
                if (vers!=null) {
                    new JsonRegistAsyGet(urn, psd, ver, new AsyCallBack<String>() {
                        @Override
                        public void onSuccess(String toast, int type, String s) throws Exception {
                            // The reply string is stored as the user id before the screen closes.
                            QSApplication.QSPreferences.saveUid(s);

                            finish();
                        }

                        @Override
                        public void onEnd(String toast ,  int type) throws Exception{
                            UtilToast.show(RegisterActivity.this,toast);
                        }
                    }).execute(this);
                }else {
                    // Reached when no code request has succeeded yet in this activity.
                    UtilToast.show(RegisterActivity.this,"验证码错误");
                    break;
                }
                break;
        }
    }
}
