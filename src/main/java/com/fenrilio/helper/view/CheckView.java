package com.fenrilio.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view with a checked state. A tap toggles the state, redraws and notifies the listener.
 */
public class CheckView extends View {

    private boolean check;
    private OnCheckChangeListener onCheckChangeListener;

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        setCheck(!check, true);
        return super.performClick();
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * Changes the state without calling the listener.
     */
    public void setCheck(boolean check) {
        setCheck(check, false);
    }

    /**
     * Changes the state and redraws; the listener is called only when notify is true.
     */
    public void setCheck(boolean check, boolean notify) {
        this.check = check;
        invalidate();
        if (notify && onCheckChangeListener != null) {
            onCheckChangeListener.onCheckChange(this, check);
        }
    }

    public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    public interface OnCheckChangeListener {

        void onCheckChange(View view, boolean isCheck);

    }

}
