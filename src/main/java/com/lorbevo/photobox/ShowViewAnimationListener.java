/*
 * Reveals hiddenImage on the photo activity once the animation it listens to ends; the touch
 * listener attaches it to the thumbnail's downward slide started on touch down.
 */
package com.lorbevo.photobox;

import android.view.View;
import android.view.animation.Animation;

/**
 * Use AnimationListener to show the hidden image
 */
class ShowViewAnimationListener implements Animation.AnimationListener {

	final PhotoTouchListener touchListener;
	
	ShowViewAnimationListener (PhotoTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
        touchListener.activity.hiddenImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {		
	}
}
