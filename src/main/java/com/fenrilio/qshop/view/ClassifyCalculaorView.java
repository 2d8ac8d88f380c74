/*
 * Quantity stepper for a Good in the classify list. It inflates and binds the same view_calculator
 * layout as CalculatorView. It reports new counts through its own OnCountChangeListener, together
 * with the Good set by setOnCountChangeListener. Adding needs a stored uid: without one, the plus
 * button starts LoginActivity and reports nothing. As in CalculatorView, the shown number changes
 * only when the caller calls setCount.
 */
package com.fenrilio.qshop.view;

import android.content.Context;
import android.content.Intent;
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
import com.fenrilio.qshop.activity.LoginActivity;
import com.fenrilio.qshop.dialog.ShopCountDialog;
import com.fenrilio.qshop.entity.Good;

/**
 * 购物数量计算
 */
public class ClassifyCalculaorView extends LinearLayout implements View.OnClickListener {

    @BoundView(R.id.view_calculator_subtract)
    private View subtract;

    @BoundView(R.id.view_calculator_count)
    private TextView count_text;

    @BoundView(R.id.view_calculator_add)
    private View add;

    private int count;
    /**
     * Kept from the constructor so onClick can start LoginActivity.
     */
    private Context context;

    public ClassifyCalculaorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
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
        // Throws NumberFormatException when the text is not an integer, so setCount should only
        // receive numeric strings.
        return Integer.valueOf(count_text.getText().toString());
    }

    /**
     * 设置是否可点击
     * @param clickable
     */
    @Override
    public void setClickable(boolean clickable) {
        // super.setClickable is skipped, so only add, subtract and the count text are affected.
        add.setClickable(clickable);
        subtract.setClickable(clickable);
        count_text.setClickable(clickable);
    }

    private Good good;

    private OnCountChangeListener onCountChangeListener;

    public void setOnCountChangeListener(Good good, OnCountChangeListener onCountChangeListener) {
        this.good = good;
        this.onCountChangeListener = onCountChangeListener;
    }

    @Override
    public void onClick(View view) {
        count = 0;
        switch (view.getId()) {
            case R.id.view_calculator_add:
                // If readUid returns an empty string, the user is sent to LoginActivity. count
                // stays 0 and onChane is not called, so no listener sees the press.
                if (QSApplication.QSPreferences.readUid().equals("")) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    count = getCount() + 1;
                    onChane();
                }
                break;
            case R.id.view_calculator_subtract:
                // Text 5 gives 4, text 1 gives 0, and text 0 stays 0. Unlike add, no login check
                // is made here.
                count = getCount() > 1 ? getCount() - 1 : 0;
                onChane();
                break;
            case R.id.view_calculator_count:
                count = getCount();
                // Prefilled with the current number. onYesClick parses the confirmed text and
                // reports it, and throws NumberFormatException on non-numeric input.
                ShopCountDialog shopCountDialog = new ShopCountDialog(getContext(), getCount() + "") {
                    @Override
                    protected void onYesClick(String count) {
                        ClassifyCalculaorView.this.count = Integer.valueOf(count);
                        onChane();
                    }
                };
                shopCountDialog.show();
                break;
        }
    }

    private void onChane() {
        // Without a listener the computed count is dropped.
        if (onCountChangeListener != null) {
            onCountChangeListener.onCountChange(good, this, count);
        }
    }

    /**
     * 数值改变
     */
    public interface OnCountChangeListener {

        void onCountChange(Good good, ClassifyCalculaorView view, int count);

    }

}
