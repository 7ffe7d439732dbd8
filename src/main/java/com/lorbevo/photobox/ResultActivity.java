/*
 * Shows a looping three-frame animation at 500 ms per frame and starts UploadTask as soon as it is
 * created; the task is cancelled when the activity is destroyed.
 */
package com.lorbevo.photobox;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;

public class ResultActivity extends BaseActivity {

	ImageView loadingImage;
	AnimationDrawable loadingAnimation;
	ImageButton backButton;
	AsyncTask uploadTask;
	boolean uploaded;
	void startUpload() {
		// Both extras come from PhotoActivity's onActivityResult; UploadTask receives them in this
		// order, scanned data first and photo path second.
		String result = (String) getIntent().getExtras().get("data");
		String photo = (String) getIntent().getExtras().get("photo");
		uploadTask = new UploadTask(this).execute(new String[] {
				result, photo});
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Frees the shared photo bitmap's pixels, since this screen does not show it.
		if(PhotoActivity.cachedBitmap!=null) PhotoActivity.cachedBitmap.recycle();
		setContentView(R.layout.activity_result);
		backButton = (ImageButton) findViewById(R.id.button1);

		loadingImage = (ImageView) findViewById(R.id.imageView);
		loadingAnimation = new AnimationDrawable();
		loadingAnimation.addFrame(getResources().getDrawable(
				R.drawable.connection01h), 500);
		loadingAnimation.addFrame(getResources().getDrawable(
				R.drawable.connection02h), 500);
		loadingAnimation.addFrame(getResources().getDrawable(
				R.drawable.connection03h), 500);
		loadingAnimation.setOneShot(false);

		loadingImage.setImageDrawable(loadingAnimation);

		startUpload();
	}
	@Override
	protected void onDestroy() {
		// cancel(true) also interrupts the task's thread if it is running.
		if(uploadTask != null) uploadTask.cancel(true);
		super.onDestroy();
	}

}
