/*
 * Runs the scan loop between the main thread and a decode thread: each frame goes to
 * DecodeHandler, whose failure answer makes this handler ask for the next frame and whose success
 * answer goes to the activity. The loop continues only through DECODE_FAILED, so it stops after
 * the first decoded code; quitSynchronously ends it.
 */
package com.lorbevo.zxing.capture;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.lorbevo.zxing.CaptureActivity;
import com.lorbevo.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Drives the scan on the main thread: asks the camera for one preview frame at a time, has it
 * decoded on a thread of its own, and hands a found code to the activity.
 */
public final class CaptureActivityHandler extends Handler {
	static final int DECODE = 1;
	static final int DECODE_SUCCEEDED = 2;
	static final int DECODE_FAILED = 3;
	static final String BARCODE_BITMAP = "barcode_bitmap";

	private final CaptureActivity activity;
	/**
	 * Owns the decode thread, which lives from construction until quitSynchronously.
	 */
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final DecodeHandler decodeHandler;

	/**
	 * Null formats or character set leave zxing's defaults in force.
	 */
	public CaptureActivityHandler(CaptureActivity activity, Vector decodeFormats, String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		if (decodeFormats != null) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		// The thread must be started before getLooper, which waits for the looper to exist and
		// gives null for a thread that never started.
		decodeThread.start();
		decodeHandler = new DecodeHandler(this, decodeThread.getLooper(), hints);
		// The first frame is requested at once, so the camera must already be open: with no camera
		// the request does nothing and no frame ever starts the loop.
		requestFrame();
		activity.drawViewfinder();
	}

	private void requestFrame() {
		CameraManager.getInstance().requestPreviewFrame(decodeHandler, DECODE);
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == DECODE_SUCCEEDED) {
			activity.handleDecode((Result) message.obj,
					(Bitmap) message.getData().getParcelable(BARCODE_BITMAP));
		} else if (message.what == DECODE_FAILED) {
			// No code in that frame: try the next one.
			requestFrame();
		}
	}

	/**
	 * Ends the decode thread, waits for it, and drops the answers it had already sent.
	 */
	public void quitSynchronously() {
		// quit drops decode requests still queued, and join waits out a decode already running, so
		// no new answer can be sent after the removals below.
		decodeThread.quit();
		try {
			decodeThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}
}
