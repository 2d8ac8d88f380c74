/*
 * Dialog for typing a cart quantity, starting from the given text, with plus and minus buttons
 * that rewrite the field and a confirm button that reports a non-empty, non-zero value to the
 * subclass before closing.
 */
package com.fenrilio.qshop.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrilio.qshop.R;

/**
 * 购物车-输入数量-Dialog
 *
 */
public abstract class ShopCountDialog extends BaseDialog implements View.OnClickListener {

    private TextView bt_no;
    private TextView bt_yes;
    private EditText et_shop_count;
    private String count;
    private LinearLayout iv_jia;
    private LinearLayout iv_shopjian;

    public ShopCountDialog(Context context,String num) {
        super(context);
        setContentView(R.layout.dialog_shopcount);
        et_shop_count = (EditText) findViewById(R.id.et_shop_count);
        et_shop_count.setText(num);
        // Puts the cursor after the initial text; num must not be null.
        et_shop_count.setSelection(num.length());
        iv_jia = (LinearLayout) findViewById(R.id.iv_jia);
        iv_shopjian = (LinearLayout) findViewById(R.id.iv_shopjian);
        bt_no = (TextView) findViewById(R.id.bt_no);
        bt_yes = (TextView) findViewById(R.id.bt_yes);
        bt_no.setOnClickListener(this);
        bt_yes.setOnClickListener(this);
        iv_jia.setOnClickListener(this);
        iv_shopjian.setOnClickListener(this);



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_no:
                dismiss();
                break;
            case R.id.bt_yes:
                // Checked as plain text: "" and "0" are skipped, while other text such as "00" is
                // passed on as typed.
                count = et_shop_count.getText().toString();
                if(!count.equals("") && !count.equals("0")){

                    onYesClick(count);
                }
                // The confirm button closes the dialog whether or not onYesClick ran.
                dismiss();
                break;
            case R.id.iv_jia:
                // The field must hold an empty string or a plain integer for the parse below.
                String old=et_shop_count.getText().toString();
                // Plus adds one with no upper limit, e.g. 5 becomes 6; an empty field counts as 0.
                int js = old.equals("") ? 0 : Integer.parseInt(old);
                js++;
                String result = String.valueOf(js);
                et_shop_count.setText(""+result);
                // Moves the cursor to the end of the new number.
                et_shop_count.setSelection(result.length());
                break;
            case R.id.iv_shopjian:
                String oldj=et_shop_count.getText().toString();
                int js2 = oldj.equals("") ? 0 : Integer.parseInt(oldj);
                // Minus never goes below 1: 3 becomes 2, while 1 stays 1 and 0 (or empty) gives 0.
                if (js2 > 1) {
                    js2--;
                }
                String result2 = String.valueOf(js2);
                et_shop_count.setText(""+result2);
                et_shop_count.setSelection(result2.length());
                break;
        }
    }

    /**
     * Receives the field text unchanged, never empty and never exactly "0".
     */
    protected abstract void onYesClick(String count);

}
