package com.lorvario.microinterviews;

import android.media.MediaPlayer;

/**
 * One-time player: it is released as soon as playback ends.
 */
final class RecordReleaseCompletionListener implements MediaPlayer.OnCompletionListener {
	final RecordActivity activity;

	RecordReleaseCompletionListener(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.release();
	}
}
