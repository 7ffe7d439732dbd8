/*
 * Ends the photo's reset gesture: when the animation it listens to finishes, it drops the kept end
 * state from imageLayout and asks for a new layout pass.
 */
package com.lorbevo.photobox;

import android.view.animation.Animation;

/**
 * Use AnimationListener to clear animation
 */
class ClearAnimationListener implements Animation.AnimationListener {

	final PhotoTouchListener touchListener;

	ClearAnimationListener (PhotoTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Clearing is needed because the reset set uses fill-after, which would otherwise keep its
		// end transform on the view.
		touchListener.activity.imageLayout.clearAnimation();
		touchListener.activity.imageLayout.requestLayout();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
