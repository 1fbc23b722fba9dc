package com.lorvario.microinterviews;

import android.media.MediaPlayer;

/**
 * Resets both players once playback ends so they can be prepared again, then stops the music
 * animation.
 */
final class RecordPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	final RecordActivity activity;

	RecordPlayerCompletionListener(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.reset();
		if (activity.bgMusicPlayer != null) {
			activity.bgMusicPlayer.reset();
		}
		activity.stopMusicAnimation();

	}
}
