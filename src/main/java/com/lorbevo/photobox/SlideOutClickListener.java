/*
 * Plays the hand-off from photo to scanner: the photo shrinks, slides off the top, and then opens
 * the scanner, while the thumbnail moves down and hiddenImage is revealed.
 */
package com.lorbevo.photobox;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

class SlideOutClickListener implements View.OnClickListener {
	final PhotoActivity activity;

	SlideOutClickListener(PhotoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// The animating flag drops repeat taps; this listener never resets it.
		if (activity.animating)
			return;
		activity.animating = true;
		ScaleAnimation scale = new ScaleAnimation(1, 0.7f, 1, 0.7f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scale.setDuration(500);

		// dy = top − screen height is negative, so for example a top of 100 on an 800 px screen
		// moves the layout up 700 px. It starts after the 500 ms shrink, so the scanner opens
		// about 1 s after the tap.
		TranslateAnimation slideToTop = new TranslateAnimation(0, 0, 0, activity.imageLayout
				.getTop() - activity.screenHeight);
		slideToTop.setDuration(500);
		slideToTop.setStartOffset(500);
		slideToTop.setAnimationListener(new StartCaptureListener(this));

		AnimationSet set = new AnimationSet(true);
		set.addAnimation(scale);
		set.addAnimation(slideToTop);
		set.setFillAfter(true);

		activity.imageLayout.startAnimation(set);

		
		// The +225 px offset moves the thumbnail down over 300 ms and holds it there.
		TranslateAnimation slideUp = new TranslateAnimation(0, 0, 0,
				225);
		slideUp.setDuration(300);
		slideUp.setFillAfter(true);
		slideUp.setAnimationListener(new ShowImageListener(this));
		activity.thumbImage.startAnimation(slideUp);
	}
}
