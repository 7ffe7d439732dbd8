/*
 * Closes the dialog it is attached to; Dialogs uses it for the neutral button.
 */
package com.lorbevo.common;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
