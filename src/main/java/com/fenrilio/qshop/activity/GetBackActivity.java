/*
 * Handles the first step of password recovery. It checks the phone number and requests a code for
 * it with the purpose "pwd". On success it locks the number field and the request button for a
 * 60-second countdown. The returned code is kept in vers. The next button then forwards the typed
 * number and the entered code as Intent extras to EditPasswordActivity, which sends them on to the
 * server. Pressing next before any code request has succeeded only shows an error toast.
 */
package com.fenrilio.qshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.conn.JsonGetcodeAsyGet;
import com.fenrilio.qshop.util.UtilRegular;

public class GetBackActivity extends QSActivity implements View.OnClickListener {

    @BoundView(R.id.get_back_back)
    private View back;
    @BoundView(R.id.get_back_username)
    private EditText username;
    @BoundView(R.id.get_back_get_verification)
    private TextView get_verification;
    @BoundView(R.id.get_back_verification)
    private EditText verification;
    @BoundView(R.id.get_back_register)
    private View register;
    /**
     * Holds the code returned by the last successful request. It stays null until then, and a
     * non-null value is the only condition checked before moving on.
     */
    private String vers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_back);
        back.setOnClickListener(this);
        get_verification.setOnClickListener(this);
        register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Declared outside the switch; only the code-request case fills and reads it.
        String phone = "";
        switch (v.getId()) {
            case R.id.get_back_back:
                finish();
                break;
            case R.id.get_back_username_delete:
                username.setText("");
                break;
            case R.id.get_back_get_verification:
                phone = username.getText().toString();
                if (phone.equals("")) {
                    UtilToast.show(this, "请输入手机号");
                } else {
                    // The format is checked locally by UtilRegular.mobile before any network call,
                    // so a malformed number never reaches the request.
                    if (UtilRegular.mobile(phone)) {
                        new JsonGetcodeAsyGet(username.getText().toString(), "pwd", new AsyCallBack<String>() {
                            @Override
                            public void onSuccess(String toast, int type, String code) throws Exception {
                                vers = code;
                                // Runs for 60000 ms with 1000 ms ticks. onTick shows whole seconds
                                // left, so 42500 ms remaining renders as "42s" because of integer
                                // division.
                                new CountDownTimer(60000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        get_verification.setText(millisUntilFinished / 1000 + "s");
                                    }

                                    @Override
                                    public void onFinish() {
                                        get_verification.setText("获取验证码");
                                        get_verification.setClickable(true);
                                        username.setEnabled(true);
                                    }
                                }.start();
                                // These run right after start(), so during the countdown the
                                // button ignores taps and the number cannot be edited. onFinish
                                // turns both back on.
                                get_verification.setClickable(false);
                                username.setEnabled(false);
                            }

                            @Override
                            public void onFail(String toast, int type) throws Exception {
                                UtilToast.show(GetBackActivity.this, toast);
                            }
                        }).execute(this);
                    } else {
                        UtilToast.show(this, "手机格式错误");
                    }
                }

                break;
            case R.id.get_back_register:
                // The reset request carries the code for the server to check against the number.
                if (vers != null) {
                    // Both extras are read fresh from the fields. EditPasswordActivity reads them
                    // back under the keys "username" and "code".
                    startVerifyActivity(EditPasswordActivity.class, new Intent().putExtra("username", username.getText().toString()).putExtra("code", verification.getText().toString()));
                } else {
                    UtilToast.show(this, "验证码输入错误");
                }
                break;
        }
    }
}
