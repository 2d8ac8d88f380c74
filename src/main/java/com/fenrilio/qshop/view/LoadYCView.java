/*
 * Image view that, when startNow is called, grows and fades in together: from 90% size and half
 * opacity to full size and full opacity over 1.5 seconds.
 */
package com.fenrilio.qshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.fenrilio.qshop.R;

public class LoadYCView extends ImageView {

    private AnimationSet onAnimation;

    public LoadYCView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.mipmap.load_yc);
        // Passing true makes both child animations share the set's interpolator.
        onAnimation = new AnimationSet(true);
        onAnimation.addAnimation(new ScaleAnimation(0.9f, 1f, 0.9f, 1f, 50f, 50f));
        onAnimation.addAnimation(new AlphaAnimation(0.5f, 1f));
        // The set's duration is pushed to both children, so scale and alpha finish together; the
        // scale pivot is 50, 50 in absolute pixels.
        onAnimation.setDuration(1500);
    }

    public void startNow() {
        setAnimation(onAnimation);
        onAnimation.startNow();
    }

    public void cancel() {
        onAnimation.cancel();
    }

}
