/*
 * Loading dialog that runs three custom animated views while shown and pulses one more view with a
 * repeating alpha fade. Three AlphaAnimation objects chain through their end listeners:
 * onAlphaAnimation fades out, offAlphaAnimation fades back in, then the fade-out restarts with no
 * delay. The back key and exit() play a short exit fade whose end dismisses the dialog, and onStop
 * cancels every animation.
 */
package com.fenrilio.qshop.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.view.LoadBackgoundView;
import com.fenrilio.qshop.view.LoadLoadingView;
import com.fenrilio.qshop.view.LoadYCView;

/**
 * 加载对话框
 *
 */
public class LoadDialog extends QSDialog {

	@BoundView(R.id.load_backgound)
	private LoadBackgoundView backgound;
	@BoundView(R.id.load_yc)
	private LoadYCView yc;
	@BoundView(R.id.load_loading)
	private LoadLoadingView loading;
	@BoundView(R.id.load_load)
	private View load;

	public LoadDialog(Context context) {
		super(context, R.style.YCLoadDialog);

		setContentView(R.layout.dialog_load);
		setCancelable(false);

		// Its 1500 ms offset is replaced by 3000 in onStart and by 0 after each fade-in, so the
		// first fade-out begins after 3 s and later cycles take 3 s (1.5 s out, 1.5 s in).
		onAlphaAnimation = new AlphaAnimation(1, 0);
		onAlphaAnimation.setStartOffset(1500);
		onAlphaAnimation.setDuration(1500);
		onAlphaAnimation.setFillAfter(true);
		onAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				load.setAnimation(offAlphaAnimation);
				offAlphaAnimation.startNow();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		offAlphaAnimation = new AlphaAnimation(0, 1);
		offAlphaAnimation.setDuration(1500);
		offAlphaAnimation.setFillAfter(true);
		offAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				onAlphaAnimation.setStartOffset(0);
				load.setAnimation(onAlphaAnimation);
				onAlphaAnimation.startNow();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		// Exit fades from 0.3 to 0 in 500 ms whatever the view's current opacity, then dismisses.
		exitAlphaAnimation = new AlphaAnimation(0.3f, 0);
		exitAlphaAnimation.setDuration(500);
		exitAlphaAnimation.setFillAfter(true);
		exitAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dismiss();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and starts the exit fade, so the dialog closes only when that fade
		// ends.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Lets exit() start the exit fade only once per showing.
		isShow = true;

		backgound.startNow();
		yc.startNow();
		loading.startNow();

		load.setAnimation(onAlphaAnimation);
		onAlphaAnimation.setStartOffset(3000);
		onAlphaAnimation.startNow();
	}

	@Override
	protected void onStop() {
		backgound.cancel();
		yc.cancel();
		loading.cancel();

		onAlphaAnimation.cancel();
		offAlphaAnimation.cancel();
		exitAlphaAnimation.cancel();
	}

	public void exit() {
		// A second call while the exit fade is running does nothing, so dismiss is not scheduled
		// twice.
		if (isShow) {
			isShow = false;

			load.setAnimation(exitAlphaAnimation);
			exitAlphaAnimation.startNow();
		}
	}

	private boolean isShow;

	private AlphaAnimation onAlphaAnimation;
	private AlphaAnimation offAlphaAnimation;
	private AlphaAnimation exitAlphaAnimation;

}
