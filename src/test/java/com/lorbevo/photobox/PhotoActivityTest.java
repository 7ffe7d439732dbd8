/*
 * Robolectric tests of PhotoActivity, each starting from a 2000×1500 JPEG passed in the photo
 * extra after the activity has saved its copy. They cover the shown and saved sizes, the
 * sample-size rule, and the two ways to reach the scanner: the send button, and dragging the photo
 * up, where a low release springs back instead.
 */
package com.lorbevo.photobox;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lorbevo.zxing.CaptureActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {
	PhotoActivity activity;

	@Before
	public void openPhoto() throws Exception {
		String photo = MainActivityTest.image(2000, 1500, Bitmap.CompressFormat.JPEG, ".jpg").getPath();
		activity = Robolectric.buildActivity(PhotoActivity.class, new Intent().putExtra("photo", photo)).setup().get();
		// savedPath is set asynchronously, so Wait.until lets the app work for up to 10 s; every
		// test relies on it being set.
		assertTrue(Wait.until(() -> activity.savedPath != null));
	}

	@Test
	public void photoIsShownAndSavedAsTempJpeg_closeFinishes() {
		Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
		// Both the shown and the saved copy are half of 2000×1500, giving the 1000×750 checked
		// below.
		assertEquals(1000, shown.getWidth());
		assertTrue(activity.savedPath.endsWith("/photobox/temp.jpg"));
		Bitmap saved = BitmapFactory.decodeFile(activity.savedPath);
		assertEquals(1000, saved.getWidth());
		assertEquals(750, saved.getHeight());

		activity.findViewById(R.id.button1).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sampleSizeKeepsTheDecodeWithinTwiceTheRequest() {
		assertEquals(1, sampleSize(800, 600));
		// Expected outcomes: 800×600 is not subsampled, 4000×3000 is read one pixel in three, and
		// 1500×2000 one in two.
		assertEquals(3, sampleSize(4000, 3000));
		assertEquals(2, sampleSize(1500, 2000));
	}

	static int sampleSize(int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the out dimensions are filled in, as a bounds-only decode would leave them.
		options.outWidth = width;
		options.outHeight = height;
		return PhotoActivity.calculateSampleSize(options, 1168, 1168);
	}

	@Test
	public void sendButtonOpensTheScanner_whoseScanOpensTheResultScreen() {
		activity.findViewById(R.id.button2).performClick();
		// Two seconds of frames run the animation the click started; the hidden image must then be
		// showing and the scanner started.
		Wait.frames(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, activity.hiddenImage.getVisibility());
		ShadowActivity.IntentForResult scanner = scannerOpened();

		// The scanner's RESULT text is passed on as data, with the saved path as photo, and
		// PhotoActivity closes.
		shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK,
				new Intent().putExtra("RESULT", "http://127.0.0.1:8080/upload"));
		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8080/upload", result.getStringExtra("data"));
		assertEquals(activity.savedPath, result.getStringExtra("photo"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void dragReleasedLowSpringsBack_releasedHighOpensTheScanner() {
		// Released 10 px above the bottom, the photo springs back: the hidden image is hidden
		// again and no scanner starts.
		drag(activity.screenHeight - 10);
		assertEquals(View.INVISIBLE, activity.hiddenImage.getVisibility());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		// Released near the top, the drag starts the scanner.
		drag(10);
		scannerOpened();
	}

	/** Presses the photo, waits until the hidden image shows, and lets go at the raw y given. */
	void drag(float releaseY) {
		// obtain takes down time, event time, action, x, y and meta state; the press lands at
		// (100, 300).
		activity.imageLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
		Wait.frames(Duration.ofMillis(500));
		assertEquals(View.VISIBLE, activity.hiddenImage.getVisibility());
		activity.imageLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, releaseY, 0));
		Wait.frames(Duration.ofMillis(500));
	}

	ShadowActivity.IntentForResult scannerOpened() {
		ShadowActivity.IntentForResult scanner = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
		// Both paths to the scanner use request code 0.
		assertEquals(0, scanner.requestCode);
		return scanner;
	}
}
