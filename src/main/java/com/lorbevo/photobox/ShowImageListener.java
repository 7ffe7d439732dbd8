/*
 * When the thumbnail's 300 ms slide ends, makes hiddenImage visible and schedules a redraw of the
 * body view; postInvalidate may be called from any thread.
 */
package com.lorbevo.photobox;

import android.view.View;
import android.view.animation.Animation;

final class ShowImageListener implements Animation.AnimationListener {
	final SlideOutClickListener clickListener;
	ShowImageListener(SlideOutClickListener clickListener){
		this.clickListener = clickListener;
	}

	public void onAnimationEnd(Animation animation) {
		clickListener.activity.hiddenImage.setVisibility(View.VISIBLE);
		clickListener.activity.self.findViewById(R.id.body).postInvalidate();
	}

	public void onAnimationRepeat(Animation animation) {
		
	}

	public void onAnimationStart(Animation animation) {
		
	}
	
}
