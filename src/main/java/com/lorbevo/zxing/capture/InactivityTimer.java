/*
 * Main-thread timeout: each onActivity cancels the pending run and posts a new one 300000 ms
 * ahead, so the activity finishes only after a full five minutes with no call.
 */
package com.lorbevo.zxing.capture;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Finishes the activity after five minutes without a call to onActivity().
 */
public final class InactivityTimer implements Runnable {
	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;
	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	/** Starts the count again. */
	public void onActivity() {
		handler.removeCallbacks(this);
		handler.postDelayed(this, INACTIVITY_DELAY_MS);
	}

	public void shutdown() {
		// Needed when the activity closes by other means, since a pending run would otherwise
		// still finish it later.
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		activity.finish();
	}
}
