/*
 * Opens the scanner when the photo's slide-off translation ends, which is the last step of the
 * hand-off that SlideOutClickListener starts.
 */
package com.lorbevo.photobox;

import android.view.animation.Animation;

final class StartCaptureListener implements Animation.AnimationListener {
	final SlideOutClickListener clickListener;
	StartCaptureListener(SlideOutClickListener clickListener){
		this.clickListener = clickListener;
	}
	
	public void onAnimationEnd(Animation animation) {		
		clickListener.activity.openScanner();
	}

	public void onAnimationRepeat(Animation animation) {
		
	}

	public void onAnimationStart(Animation animation) {
		
	}
	
}
