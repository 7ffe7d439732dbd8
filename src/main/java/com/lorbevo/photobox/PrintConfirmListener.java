/*
 * Positive-button handler of the low-resolution dialog; it starts the prepared PhotoActivity
 * intent whatever button index is passed.
 */
package com.lorbevo.photobox;

import android.content.DialogInterface;
import android.content.Intent;

final class PrintConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	private final Intent intent;

	PrintConfirmListener(MainActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}
	

	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(intent);
	}
}
