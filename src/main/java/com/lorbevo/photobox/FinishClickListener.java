/*
 * Closes the More screen; it serves as the header's back-button listener.
 */
package com.lorbevo.photobox;

import android.view.View;

final class FinishClickListener implements View.OnClickListener{
	final MoreActivity activity;
	FinishClickListener(MoreActivity activity){
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.finish();
	}
}
