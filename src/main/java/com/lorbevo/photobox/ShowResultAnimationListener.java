/*
 * When the photo's fly-out animation ends, it hands control to the scanner by calling openScanner
 * on the photo activity held by the touch listener.
 */
package com.lorbevo.photobox;

import android.view.animation.Animation;

/**
 * Use AnimationListener to continue once the photo has left the screen
 */
class ShowResultAnimationListener implements Animation.AnimationListener {

	final PhotoTouchListener touchListener;

	ShowResultAnimationListener (PhotoTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		touchListener.activity.openScanner();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
