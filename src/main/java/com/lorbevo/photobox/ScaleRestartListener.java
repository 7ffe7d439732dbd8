/*
 * Registered on the intro scale; when that ends, it starts pulseSet on startButton, and
 * AnimationSetRestartListener keeps it repeating.
 */
package com.lorbevo.photobox;

import android.view.animation.Animation;

final class ScaleRestartListener implements Animation.AnimationListener {
	final MainActivity activity;

	ScaleRestartListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onAnimationEnd(Animation animation) {
		activity.startButton.startAnimation(activity.pulseSet);

	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}

}
