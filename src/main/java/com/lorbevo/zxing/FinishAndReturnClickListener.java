/*
 * Click handler for the scan screen's button: it finishes CaptureActivity and starts MainActivity,
 * as the back key does in that activity.
 */
package com.lorbevo.zxing;

import android.content.Intent;
import android.view.View;

import com.lorbevo.photobox.MainActivity;

class FinishAndReturnClickListener implements View.OnClickListener {
	final CaptureActivity activity;

	FinishAndReturnClickListener(final CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.finish();
		final Intent i = new Intent(activity,MainActivity.class);
		activity.startActivity(i);
	}
}
