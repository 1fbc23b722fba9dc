/*
 * When a recording finishes playing, resets the player, notifies the record button, then sets its
 * state to RECORDEND.
 */
package com.lorvario.square.util;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final RecordButton recordButton;

	PlaybackCompletionListener(RecordButton recordButton) {
		this.recordButton = recordButton;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.reset();
		this.recordButton.onPlaybackComplete();
		this.recordButton.setState(RecordButton.RecordState.RECORDEND);
	}
}
