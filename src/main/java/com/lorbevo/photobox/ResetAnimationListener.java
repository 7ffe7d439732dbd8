/*
 * Hides the image uncovered behind the photo once the photo's return animation has ended.
 */
package com.lorbevo.photobox;

import android.view.View;
import android.view.animation.Animation;

/**
 * Use AnimationListener to hide the hidden image again
 */
class ResetAnimationListener implements Animation.AnimationListener {

	/**
	 * Used only to reach its activity's hiddenImage; the start and repeat callbacks do nothing.
	 */
	final PhotoTouchListener touchListener;

	ResetAnimationListener (PhotoTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The thumbnail is back in its place, so it covers the hidden image again.
		touchListener.activity.hiddenImage.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
