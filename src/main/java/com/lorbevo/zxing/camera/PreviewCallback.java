/*
 * One-shot camera callback that forwards a single preview frame's bytes and size to the handler
 * that asked for it.
 */
package com.lorbevo.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * Sends one preview frame, with its size, to the handler that asked for it.
 */
final class PreviewCallback implements Camera.PreviewCallback {
	private final Handler handler;
	private final int message;

	PreviewCallback(Handler handler, int message) {
		this.handler = handler;
		this.message = message;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The size is read from the camera on every frame, so it matches whatever preview size is
		// in force.
		Camera.Size size = camera.getParameters().getPreviewSize();
		handler.obtainMessage(message, size.width, size.height, data).sendToTarget();
	}
}
