/*
 * Starts an ACTION_SENDTO intent with a mailto address, a fixed subject and a fixed body, so a
 * mail app can compose feedback from the More screen.
 */
package com.lorbevo.photobox;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class FeedbackClickListener implements View.OnClickListener{
	final MoreActivity activity;
	FeedbackClickListener(MoreActivity activity){
		this.activity = activity;
	}
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:feedback@mail.example"));
		intent.putExtra(Intent.EXTRA_SUBJECT, "意见反馈");
		intent.putExtra(Intent.EXTRA_TEXT, "炫彩意见反馈：\n\n发自安卓手机");
		activity.startActivity(intent);
	}
}
