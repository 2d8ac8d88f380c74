/*
 * Handles the second step of password recovery. It takes a new password typed twice and checks
 * that both fields are filled and match. It then sends the password together with the phone number
 * and verification code from the launching Intent extras. On success it closes the recovery screen
 * held by the application, then closes itself.
 */
package com.fenrilio.qshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.conn.JsonGetpasswordAsyGet;

public class EditPasswordActivity extends QSActivity implements View.OnClickListener {

    /**
     * The two delete views only clear their paired text field. Back, both deletes and edit are the
     * only views that onCreate wires to onClick.
     */
    @BoundView(R.id.edit_password_back)
    private View back;
    @BoundView(R.id.edit_password_password_delete)
    private View password_delete;
    @BoundView(R.id.edit_password_confirm_password_delete)
    private View confirm_password_delete;
    @BoundView(R.id.edit_password_password)
    private EditText password;
    @BoundView(R.id.edit_password_confirm_password)
    private EditText confirm_password;
    @BoundView(R.id.edit_password_edit)
    private View edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);
        back.setOnClickListener(this);
        password_delete.setOnClickListener(this);
        confirm_password_delete.setOnClickListener(this);
        edit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_password_back:
                finish();
                break;
            case R.id.edit_password_password_delete:
                password.setText("");
                break;
            case R.id.edit_password_confirm_password_delete:
                confirm_password.setText("");
                break;
            case R.id.edit_password_edit:
                String psd = this.password.getText().toString();
                String cpsd = this.confirm_password.getText().toString();
                // The empty check runs before the equality check, so two empty fields report that
                // a field is empty rather than counting as a match. Nothing is trimmed, so
                // whitespace counts as content.
                if (!psd.equals("") && !cpsd.equals("")) {
                    if (cpsd.equals(psd)) {
                        // The username and code come from the extras set by GetBackActivity. If
                        // either extra is missing, getStringExtra yields null and that null is
                        // passed on to the request.
                        new JsonGetpasswordAsyGet(getIntent().getStringExtra("username"), password.getText().toString(), getIntent().getStringExtra("code"), new AsyCallBack() {
                            @Override
                            public void onSuccess(String toast, int type, Object data) throws Exception {
                                // Closes the earlier code-entry screen through the application
                                // instance before finishing this one, so going back does not
                                // return to the recovery step.
                                QSApplication.INSTANCE.finishActivity(GetBackActivity.class);
                                finish();
                            }

                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                // The server's toast text is shown from onEnd rather than
                                // onSuccess. This callback defines no onFail of its own.
                                UtilToast.show(EditPasswordActivity.this, toast);
                            }
                        }).execute(this);
                    } else {
                        UtilToast.show(this, "两次输入的密码不同");
                    }
                } else {
                    UtilToast.show(this, "密码不能为空");
                }
                break;
        }
    }
}
