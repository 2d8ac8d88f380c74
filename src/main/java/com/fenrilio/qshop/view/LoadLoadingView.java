/*
 * Image view that shows the loading image and, when startNow is called, fades it in from fully
 * transparent to opaque over 1.5 seconds.
 */
package com.fenrilio.qshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.fenrilio.qshop.R;

public class LoadLoadingView extends ImageView {

    private AlphaAnimation alphaAnimation;

    public LoadLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.mipmap.load_loading);
        alphaAnimation = new AlphaAnimation(0, 1);
        // No fill-after is set, so once the fade ends the view simply draws at its normal opacity.
        alphaAnimation.setDuration(1500);
    }

    public void startNow() {
        setAnimation(alphaAnimation);
        alphaAnimation.startNow();
    }

    public void cancel() {
        alphaAnimation.cancel();
    }

}
