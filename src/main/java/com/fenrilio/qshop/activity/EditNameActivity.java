/*
 * Edits the user's nickname: the save button sends the typed text with the stored uid, and on
 * success it stores the name returned by the server locally and closes the screen.
 */
package com.fenrilio.qshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.conn.JsonUsernameAsyGet;
import com.fenrilio.qshop.view.TitleView;

public class EditNameActivity extends QSActivity {

    @BoundView(R.id.title_view)
    private TitleView titleView;
    @BoundView(R.id.edit_name_name)
    private TextView name;
    @BoundView(R.id.edit_name_save)
    private View save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);
        titleView.showStyle(TitleView.Style.FULL);//恢复默认样式
        titleView.showType(TitleView.Type.BACK_TWO, TitleView.Type.NAME_ONE);//显示标题上的按钮
        titleView.setTitleName("修改昵称");
        titleView.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

        });
        // Each tap starts a new request; there is no onFail override here, so the screen stays
        // open unless a request succeeds.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text goes out as typed, and on success the local nickname is taken from the
                // response value s rather than from the field, so the server's value is the one
                // stored.
                new JsonUsernameAsyGet(QSApplication.QSPreferences.readUid(), name.getText().toString(), new AsyCallBack<String>() {
                    @Override
                    public void onSuccess(String toast, int type, String s) throws Exception {
                        QSApplication.LoginAction.setName(s);//修改本地昵称
                        finish();
                    }
                }).execute(EditNameActivity.this);
            }
        });
    }
}
