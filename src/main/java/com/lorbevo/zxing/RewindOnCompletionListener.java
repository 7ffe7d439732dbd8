/*
 * Rewinds the beep player to the start whenever playback completes, so the next start() in
 * CaptureActivity plays the whole sound.
 */
package com.lorbevo.zxing;

import android.media.MediaPlayer;

/**
 * Auto rewinds the beep sound.
 */
class RewindOnCompletionListener implements MediaPlayer.OnCompletionListener {
	final CaptureActivity activity;

	RewindOnCompletionListener(final CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(final MediaPlayer player) {
		player.seekTo(0);
	}
}
