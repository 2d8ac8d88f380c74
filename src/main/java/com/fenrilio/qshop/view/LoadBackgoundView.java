/*
 * Image view that shows the load background image and, when startNow is called, shrinks itself to
 * 90% over 1.5 seconds, keeping the shrunk size after the animation ends.
 */
package com.fenrilio.qshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.fenrilio.qshop.R;

public class LoadBackgoundView extends ImageView {

    private ScaleAnimation scaleAnimation;

    public LoadBackgoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.mipmap.load_background);
        // The six-argument constructor treats 50, 50 as absolute pixels from the view's top-left
        // corner, not as a fraction of its size.
        scaleAnimation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, 50f, 50f);
        scaleAnimation.setDuration(1500);
        scaleAnimation.setFillAfter(true);
    }

    public void startNow() {
        setAnimation(scaleAnimation);
        scaleAnimation.startNow();
    }

    public void cancel() {
        scaleAnimation.cancel();
    }

}
