package com.fenrilio.qshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of max() stars; the first n show selectYes, the rest selectNo. When isClick is true, a
 * tap on star i lights stars 1 to i and reports i.
 */
public abstract class StartView extends LinearLayout {

    private final List<ImageView> stars = new ArrayList<>();
    private OnItemSelectListener onItemSelectListener;

    public StartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < max(); i++) {
            final int count = i + 1;
            ImageView star = new ImageView(context);
            if (isClick()) {
                star.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelect(count);
                        if (onItemSelectListener != null) {
                            onItemSelectListener.onItemSelect(count);
                        }
                    }
                });
            }
            stars.add(star);
            addView(getView(star));
        }
        setSelect(0);
    }

    protected abstract boolean isClick();

    protected abstract int max();

    protected abstract int selectYes();

    protected abstract int selectNo();

    /**
     * Sizes the star and returns the view to add.
     */
    protected abstract View getView(View star);

    /**
     * Lights the first count stars, without calling the listener.
     */
    public void setSelect(int count) {
        for (int i = 0; i < stars.size(); i++) {
            stars.get(i).setImageResource(i < count ? selectYes() : selectNo());
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener {

        void onItemSelect(int index);

    }

}
