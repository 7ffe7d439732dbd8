/*
 * Every method only writes one debug line under the tag analytics, naming the screen's class for
 * the lifecycle calls.
 */
package com.umeng.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK, which can't be had here. It sends nothing: each call is
 * written to the log, so the app's screens run as they would with the SDK.
 */
public class a {
	private static final String TAG = "analytics";

	/** The screen is paused. */
	public static void a(Context context) {
		Log.d(TAG, "pause " + context.getClass().getSimpleName());
	}

	/** The screen is resumed. */
	public static void b(Context context) {
		Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	/** The screen is created. */
	public static void c(Context context) {
		Log.d(TAG, "create " + context.getClass().getSimpleName());
	}

	/** Turns the SDK's debug mode on or off. */
	public static void a(boolean debug) {
		Log.d(TAG, "debug " + debug);
	}

	/** Sets how long the app may stay in the background before a new session starts. */
	public static void a(long millis) {
		Log.d(TAG, "session continue " + millis + " ms");
	}
}
