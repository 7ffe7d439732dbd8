/*
 * Builds and shows an AlertDialog whose positive button runs the caller's listener and whose
 * neutral button only dismisses the dialog through DismissClickListener.
 */
package com.lorbevo.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class Dialogs {
	public static void showConfirmDialog(Activity activity, String title, String msg, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", listener);
		builder.setNeutralButton("取消", new DismissClickListener());
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
