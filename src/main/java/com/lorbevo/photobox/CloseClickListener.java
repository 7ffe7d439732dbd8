/*
 * Finishes the photo screen when its close button, button1, is tapped.
 */
package com.lorbevo.photobox;

import android.view.View;

class CloseClickListener implements View.OnClickListener{
	final PhotoActivity activity;
	CloseClickListener(PhotoActivity activity){
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.finish();
	}
}
