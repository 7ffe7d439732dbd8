/*
 * Shows the chosen photo downsampled to about 1168 px, saves a copy on a background thread, and
 * hands off to the scanner when the slide-out button is tapped. A scanner result with request code
 * 0 starts ResultActivity with the scanned text and the saved path, then finishes this screen.
 * cachedBitmap is static and shared: MainActivity, this class and ResultActivity each recycle it
 * when they are created.
 */
package com.lorbevo.photobox;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lorbevo.zxing.CaptureActivity;

import java.io.File;

public class PhotoActivity extends BaseActivity {
	private String photoPath;
	private ImageView mainImage;
	ImageView thumbImage;
	ImageView hiddenImage;
	View imageLayout;

	int screenHeight = 0;
	private int screenWidth = 0;
	static Bitmap cachedBitmap = null;
	String savedPath;
	float touchY;
	boolean animating;

	/**
	 * Divides the shorter side by the target and rounds, then raises the result until the sampled
	 * pixel count is at most twice the target area. For example, 4000×3000 at 1168 gives
	 * round(3000/1168) = 3, and 12,000,000 / 9 ≈ 1,333,333 ≤ 2,728,448, so the result is 3; images
	 * within the target get 1.
	 */
	public static int calculateSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}

			float totalPixels = width * height;
			float totalReqPixelsCap = reqWidth * reqHeight * 2;

			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;
			}
		}
		return inSampleSize;
	}

	void bindButtons() {
		findViewById(R.id.button1).setOnClickListener(new CloseClickListener(this));
		findViewById(R.id.button2).setOnClickListener(new SlideOutClickListener(this));
	}

	void openScanner() {
		Intent intent = new Intent();
		intent.setClass(self, CaptureActivity.class);
		startActivityForResult(intent, 0);
	}

	void loadPhoto() {
		if(cachedBitmap!=null) cachedBitmap.recycle();
		Bundle photo = getIntent().getExtras();
		photoPath = photo.getString("photo");
		File photoFile = new File(photoPath);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(photoFile.toString(), options);

		options.inJustDecodeBounds = false;
		options.inSampleSize = calculateSampleSize(options, 1168, 1168);
		cachedBitmap = BitmapFactory.decodeFile(photoFile.toString(), options);

		// mainImage is still null on the first call from onCreate, so this step is skipped then.
		if(mainImage != null) mainImage.getDrawingCache().recycle();
		mainImage = (ImageView) findViewById(R.id.imageView1);
		mainImage.setImageBitmap(cachedBitmap);
		mainImage.setMaxHeight(screenHeight / 2);
		// The save thread reads the static field, so it has to start after cachedBitmap is
		// assigned.
		new Thread(new LoadImageRunnable(this)).start();
		imageLayout.setOnTouchListener(new PhotoTouchListener(this));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent returndata) {
		// 0 is the request code openScanner uses. savedPath holds whatever the save thread has
		// stored by the time the scanner returns.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			Intent intent = new Intent(self, ResultActivity.class);
			intent.putExtra("data", returndata.getStringExtra("RESULT"));
			intent.putExtra("photo", savedPath);
			startActivity(intent);
			finish();
		}
	}

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		// The screen size and imageLayout must be set before loadPhoto, which uses screenHeight
		// for the maximum height and attaches a touch listener to imageLayout.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		imageLayout = findViewById(R.id.imageLayout);
		thumbImage = (ImageView) findViewById(R.id.imageView2);
		hiddenImage = (ImageView) findViewById(R.id.imageView3);

		loadPhoto();
		bindButtons();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mainImage.clearAnimation();
		thumbImage.clearAnimation();
		hiddenImage.clearAnimation();
		imageLayout.clearAnimation();
	}
}
