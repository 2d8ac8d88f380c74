/*
 * Quantity stepper for a shopping-cart entry. The constructor inflates view_calculator into this
 * layout, scales it and binds the minus, count and plus views by annotation. A click on any of
 * them computes a new count and reports it through OnCountChangeListener, together with the Shop
 * given to setOnCountChangeListener. The view never rewrites its own number, so the listener must
 * call setCount for the display to change.
 */
package com.fenrilio.qshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.conn.JsonShopcartAsyGet;
import com.fenrilio.qshop.dialog.ShopCountDialog;

public class CalculatorView extends LinearLayout implements View.OnClickListener {

    @BoundView(R.id.view_calculator_subtract)
    private View subtract;

    @BoundView(R.id.view_calculator_count)
    private TextView count_text;

    @BoundView(R.id.view_calculator_add)
    private View add;

    /**
     * Last computed count sent to the listener; reset to 0 at the start of every click.
     */
    private int count;

    public CalculatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_calculator, this);
        view = QSApplication.ScaleScreenHelper.loadView((ViewGroup) view);
        BoundViewHelper.boundView(this, view);
        add.setOnClickListener(this);
        subtract.setOnClickListener(this);
        count_text.setOnClickListener(this);
    }

    public void setCount(String count) {
        count_text.setText(count);
    }

    /**
     * 隐藏减号
     */
    public void HideJian() {
        subtract.setVisibility(GONE);
    }

    public void ShowJian() {
        subtract.setVisibility(VISIBLE);
    }

    /**
     * 隐藏数字
     */
    public void HideNum() {
        count_text.setVisibility(GONE);
    }

    public void ShowNum() {
        count_text.setVisibility(VISIBLE);
    }

    public int getCount() {
        // Parses the displayed text, so it throws NumberFormatException if setCount was given
        // something that is not an integer.
        return Integer.valueOf(count_text.getText().toString());
    }

    /**
     * 设置是否可点击
     * @param clickable
     */
    @Override
    public void setClickable(boolean clickable) {
        // Only the three children change. super.setClickable is not called, so the layout itself
        // keeps its own clickable state.
        add.setClickable(clickable);
        subtract.setClickable(clickable);
        count_text.setClickable(clickable);
    }

    private JsonShopcartAsyGet.Info.Shop shop;

    private OnCountChangeListener onCountChangeListener;

    public void setOnCountChangeListener(JsonShopcartAsyGet.Info.Shop shop, OnCountChangeListener onCountChangeListener) {
        this.shop = shop;
        this.onCountChangeListener = onCountChangeListener;
    }

    @Override
    public void onClick(View view) {
        count = 0;
        switch (view.getId()) {
            case R.id.view_calculator_add:
                count = getCount() + 1;
                onChane();
                break;
            case R.id.view_calculator_subtract:
                // Minus never goes below 0 and can reach it: text 3 gives 2, 1 gives 0, and 0
                // stays 0.
                count = getCount() > 1 ? getCount() - 1 : 0;
                onChane();
                break;
            case R.id.view_calculator_count:
                count = getCount();
                // The dialog opens with the current number, and count holds that value until
                // onYesClick replaces it with the parsed entry. That entry must be an integer
                // string.
                ShopCountDialog shopCountDialog = new ShopCountDialog(getContext(), getCount() + "") {
                    @Override
                    protected void onYesClick(String count) {
                        CalculatorView.this.count = Integer.valueOf(count);
                        onChane();
                    }
                };
                shopCountDialog.show();
                break;
        }
    }

    private void onChane() {
        if (onCountChangeListener != null) {
            onCountChangeListener.onCountChange(shop, this, count);
        }
    }

    /**
     * 数值改变
     */
    public interface OnCountChangeListener {

        void onCountChange(JsonShopcartAsyGet.Info.Shop shop, CalculatorView view, int count);

    }

}
