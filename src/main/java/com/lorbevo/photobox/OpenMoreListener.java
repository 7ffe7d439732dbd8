/*
 * Opens the More screen when the main screen's imageButton1 is tapped.
 */
package com.lorbevo.photobox;

import android.content.Intent;
import android.view.View;

final class OpenMoreListener implements View.OnClickListener {
	final MainActivity activity;

	OpenMoreListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {		
		Intent intent = new Intent(activity.self, MoreActivity.class);
		activity.startActivity(intent);
	}
}
