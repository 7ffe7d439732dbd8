/*
 * Runs on the decode thread: each DECODE message carries an NV21 frame, which one shared zxing
 * reader decodes, and the answer to CaptureActivityHandler is either DECODE_SUCCEEDED with the
 * result and a thumbnail or DECODE_FAILED. Only this thread touches the reader, so it needs no
 * locking.
 */
package com.lorbevo.zxing.capture;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/**
 * Decodes preview frames on the decode thread and answers the CaptureActivityHandler.
 */
final class DecodeHandler extends Handler {
	private final CaptureActivityHandler activityHandler;
	/**
	 * Its hints are set once in the constructor, and decodeWithState uses them without setting
	 * them again for each frame.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	DecodeHandler(CaptureActivityHandler activityHandler, Looper looper, Map<DecodeHintType, Object> hints) {
		super(looper);
		this.activityHandler = activityHandler;
		reader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == CaptureActivityHandler.DECODE) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		}
	}

	/**
	 * The frame's luminance is its first width × height bytes (NV21).
	 */
	private void decode(byte[] data, int width, int height) {
		// The crop rectangle is the whole frame, and false leaves the image unmirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
				width, height, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			Message message = activityHandler.obtainMessage(CaptureActivityHandler.DECODE_SUCCEEDED, result);
			Bundle bundle = new Bundle();
			// The thumbnail, a reduced greyscale render of the luminance, travels in the message's
			// bundle under BARCODE_BITMAP, where the main-thread handler reads it back.
			bundle.putParcelable(CaptureActivityHandler.BARCODE_BITMAP, Bitmap.createBitmap(
					source.renderThumbnail(), source.getThumbnailWidth(), source.getThumbnailHeight(),
					Bitmap.Config.ARGB_8888));
			message.setData(bundle);
			message.sendToTarget();
		} catch (ReaderException e) {
			activityHandler.sendEmptyMessage(CaptureActivityHandler.DECODE_FAILED);
		} finally {
			// reset runs on success and failure alike, so no state from this frame carries into
			// the next.
			reader.reset();
		}
	}
}
