/*
 * Hands the anychat screen's video path to the shared player launcher in PlayClickListener.
 */
package com.torvora.app.sjkh.ui;

import android.view.View;

/**
 * Plays the recorded video in the system's player.
 */
class AnychatPlayClickListener implements View.OnClickListener {
	final SingleVideoActivityAnychat activity;

	AnychatPlayClickListener(SingleVideoActivityAnychat activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The path is read at tap time, so it is whatever the activity holds then.
		PlayClickListener.play(activity, activity.videoPath);
	}
}
