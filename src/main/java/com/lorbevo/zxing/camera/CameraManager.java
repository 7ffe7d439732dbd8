/*
 * Process-wide holder of the single android.hardware.Camera: openDriver opens it and starts the
 * preview on a surface, requestPreviewFrame arms a one-shot callback that posts the next frame to
 * a handler, and stopPreview releases it. The camera field is the shared state, and every method
 * checks it for null, so calls made before opening or after releasing do nothing.
 */
package com.lorbevo.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The one camera of the scanner: opens it on the preview surface, hands single preview frames to
 * the decoder and releases it again.
 */
public final class CameraManager {
	private static final CameraManager cameraManager = new CameraManager();
	private Context context;
	/**
	 * Package-visible so code in this package can reach the open camera; null whenever no camera
	 * is held.
	 */
	Camera camera;

	public static CameraManager getInstance() {
		return cameraManager;
	}

	public void init(Context context) {
		this.context = context;
	}

	/**
	 * Opens the camera unless it is open already, shows its preview on the holder and starts it.
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("No camera");
			}
		}
		camera.setPreviewDisplay(holder);
		camera.startPreview();
	}

	/**
	 * The next preview frame goes to handler as a message: what is message, arg1 and arg2 the
	 * frame's width and height, obj its NV21 bytes.
	 */
	public void requestPreviewFrame(Handler handler, int message) {
		if (camera != null) {
			camera.setOneShotPreviewCallback(new PreviewCallback(handler, message));
		}
	}

	/**
	 * Stops the preview and releases the camera, so that other apps can have it.
	 */
	public void stopPreview() {
		if (camera != null) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
