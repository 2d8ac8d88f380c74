/*
 * Collects feedback text and submits it with the stored user id. The screen closes only from the
 * request's success callback, and the server's toast is shown when the request ends.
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
import com.fenrilio.qshop.conn.JsonSuggestionaddAsyGet;
import com.fenrilio.qshop.view.TitleView;

public class OpinionActivity extends QSActivity
{
    @BoundView(R.id.opinion_content)
    private EditText content;
    @BoundView(R.id.title_view)
    private TitleView titleView;
    @BoundView(R.id.opinion_confirm)
    private View confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion);

        titleView.showStyle(TitleView.Style.FULL);
        titleView.showType(TitleView.Type.BACK_TWO, TitleView.Type.NAME_ONE);
        titleView.setTitleName("意见反馈");
        titleView.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener()
        {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only a completely empty box is refused here; a box holding only spaces is still
                // sent to the server.
                if (content.getText().toString().equals(""))
                {
                    UtilToast.show(OpinionActivity.this, "内容不能为空");
                } else
                {
                    new JsonSuggestionaddAsyGet(QSApplication.QSPreferences.readUid(), content.getText().toString(), new AsyCallBack()
                    {
                        // Success closes the screen, and onEnd separately shows the server's toast
                        // text.
                        @Override
                        public void onSuccess(String toast, int type, Object o) throws Exception {
                            finish();
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            UtilToast.show(OpinionActivity.this, toast);
                        }
                    }).execute(OpinionActivity.this);
                }
            }
        });
    }
}
