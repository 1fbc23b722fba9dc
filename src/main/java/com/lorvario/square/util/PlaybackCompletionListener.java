package com.lorvario.square.util;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final RecordButton recordButton;

	PlaybackCompletionListener(RecordButton in_recordbutton) {
		this.recordButton = in_recordbutton;
	}

	@Override
	public void onCompletion(MediaPlayer paramMediaPlayer) {
		// Resetting returns the player to its idle state so it can be configured and started again
		// for the next playback.
		paramMediaPlayer.reset();
		this.recordButton.onPlaybackComplete();
		this.recordButton.setState(RecordButton.RecordState.RECORDEND);
	}
}
