/*
 * Overlay redrawn on every onDraw: it sizes a centred square from the view's current dimensions,
 * darkens the four bands around it, fills the square with the last decoded frame when one is set,
 * and then outlines it. drawResultBitmap and drawViewfinder only swap that bitmap and trigger a
 * redraw.
 */
package com.lorbevo.zxing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Lies over the camera preview: dims all but a centred square frame, where the code is to be
 * held, and shows the decoded frame there once a code is found.
 */
public final class ViewfinderView extends View {
	private final Paint paint = new Paint();
	private final Rect frame = new Rect();
	private Bitmap resultBitmap;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// Example: a 1080×1920 view gives side 810 and a frame from (135, 555) to (945, 1365).
		int side = Math.min(width, height) * 3 / 4;
		frame.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x60000000);
		// Top, left, right and bottom bands; the side bands span only frame.top to frame.bottom,
		// so no area is darkened twice.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		if (resultBitmap != null) {
			canvas.drawBitmap(resultBitmap, null, frame, null);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFFFFFFFF);
		canvas.drawRect(frame, paint);
	}

	/** Shows the decoded frame in the viewfinder. */
	public void drawResultBitmap(Bitmap barcode) {
		resultBitmap = barcode;
		invalidate();
	}

	/** Clears the decoded frame, back to the empty viewfinder. */
	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}
}
