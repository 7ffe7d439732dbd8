/*
 * Start-button handler that calls ImageUtils.pickImage with the main activity;
 * MainActivity.onActivityResult handles the result.
 */
package com.lorbevo.photobox;

import android.view.View;

final class ShareListener implements View.OnClickListener {
	final MainActivity activity;

	ShareListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {		
		com.lorbevo.common.ImageUtils.pickImage(activity.self);
	}
}
