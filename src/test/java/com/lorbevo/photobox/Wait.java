/*
 * Test helpers that advance Robolectric's main looper: until polls a condition while real time
 * passes, and frames steps the clock one frame delay at a time.
 */
package com.lorbevo.photobox;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowChoreographer;

import static org.robolectric.Shadows.shadowOf;

/** Lets the app's own threads work, idling the main looper, until done holds or 10 s pass. */
public final class Wait {
	public static boolean until(BooleanSupplier done) throws InterruptedException {
		// 500 rounds of 20 ms give the 10 s limit; the final check lets a condition met in the
		// last round count.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return done.getAsBoolean();
	}

	/**
	 * Runs the app for the given time, a frame at a time, as a device's display would. Robolectric
	 * steps a view's animation by one frame delay for each frame.
	 */
	public static void frames(Duration time) {
		ShadowChoreographer.setPaused(true);
		// Paused, the choreographer produces frames only from these steps; the count rounds down,
		// so 1 s at a 16 ms delay is 62 frames.
		for (long i = time.toMillis() / ShadowChoreographer.getFrameDelay().toMillis(); i > 0; i--) {
			shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
		}
	}
}
