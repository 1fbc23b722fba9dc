package com.torvora.app.sjkh.ui;

import android.view.View;

/**
 * Plays the recorded video in the system's player.
 */
class PlayClickListener2 implements View.OnClickListener {
	final SingleVideoActivityAnychat activity;

	PlayClickListener2(SingleVideoActivityAnychat activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PlayClickListener.play(activity, activity.videoPath);
	}
}
