/*
 * Registered on pulseSet itself, so each time the set ends it is started again on startButton and
 * the pulse repeats indefinitely.
 */
package com.lorbevo.photobox;

import android.view.animation.Animation;

final class AnimationSetRestartListener implements Animation.AnimationListener {
	final MainActivity activity;

	AnimationSetRestartListener(MainActivity activity) {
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
