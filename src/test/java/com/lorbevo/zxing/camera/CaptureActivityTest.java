/*
 * Robolectric tests of the scanner that feed hand-made NV21 frames to the shadow of
 * CameraManager's open camera, after setup has called surfaceCreated itself. They check decode
 * failure and success, both ways back, and the inactivity timeout.
 */
package com.lorbevo.zxing.camera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorbevo.photobox.MainActivity;
import com.lorbevo.photobox.R;
import com.lorbevo.photobox.Wait;
import com.lorbevo.zxing.CaptureActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
	CaptureActivity activity;

	@Before
	public void openScanner() {
		// The host's part: the beep is playable and the preview surface comes up.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview_view);
		activity.surfaceCreated(preview.getHolder());
	}

	/** The camera hands over one preview frame, and its one-shot callback is used up. */
	static void frame(byte[] data) {
		Camera camera = CameraManager.getInstance().camera;
		shadowOf(camera).invokePreviewCallback(data);
		// A real one-shot callback is removed after one frame; clearing it here means the next
		// frame is delivered only after the app asks again.
		camera.setOneShotPreviewCallback(null);
	}

	/** An NV21 frame of the preview's size, white, with a QR code of text when text is given. */
	static byte[] nv21(String text) throws Exception {
		Camera.Size size = CameraManager.getInstance().camera.getParameters().getPreviewSize();
		// NV21 is a full-size luminance plane followed by interleaved chroma at a quarter each, so
		// 640×480 takes 460800 bytes.
		byte[] data = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(data, (byte) 255);
		// Luminance 255 is white and chroma 128 is neutral, giving a plain white frame.
		Arrays.fill(data, size.width * size.height, data.length, (byte) 128);
		if (text != null) {
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			for (int y = 0; y < 300; y++) {
				for (int x = 0; x < 300; x++) {
					// The 300×300 code sits at x 170 and y 90 of the luminance plane, so the
					// preview must be at least 470 wide and 390 high.
					data[(y + 90) * size.width + x + 170] = code.get(x, y) ? 0 : (byte) 255;
				}
			}
		}
		return data;
	}

	@Test
	public void blankFrameAsksForAnother_codeFrameReturnsItsText() throws Exception {
		frame(nv21(null));
		// The blank frame fails on the decode thread; idling then runs the failure answer, which
		// only asks for another frame.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		byte[] code = nv21("http://127.0.0.1:8080/upload");
		assertTrue(Wait.until(() -> {
			// The frame is offered every round because a callback exists to receive it only after
			// the decode thread's previous answer has asked again.
			frame(code);
			return activity.isFinishing();
		}));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("http://127.0.0.1:8080/upload", shadowOf(activity).getResultIntent().getStringExtra("RESULT"));
	}

	@Test
	public void backButtonAndBackKeyOpenTheMainScreen() {
		activity.findViewById(R.id.button1).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		CaptureActivity other = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		// A second activity, never given a surface, shows the back key also finishes and opens the
		// main screen.
		other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(other.isFinishing());
		Intent main = shadowOf(other).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
	}

	@Test
	public void fiveIdleMinutesCloseIt() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
		assertFalse(activity.isFinishing());
		// The fifth idle minute reaches InactivityTimer's delay and finishes the activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertTrue(activity.isFinishing());
	}
}
