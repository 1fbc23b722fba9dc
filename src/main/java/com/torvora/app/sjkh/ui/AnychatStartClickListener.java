/*
 * Reads recordState on each tap and calls the activity step that matches it, so the button's
 * meaning follows the recording's progress.
 */
package com.torvora.app.sjkh.ui;

import android.view.View;

/**
 * The round button: starts the recording, stops it, then offers to upload it; before the room is
 * entered (state -1) it does nothing.
 */
class AnychatStartClickListener implements View.OnClickListener {
	final SingleVideoActivityAnychat activity;

	AnychatStartClickListener(SingleVideoActivityAnychat activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (activity.recordState) {
		case 0:
			activity.startRecording();
			break;
		case 1:
			activity.stopRecording();
			break;
		case 2:
			activity.showUploadDialog();
			break;
		// Any state other than 0, 1 or 2, such as -1, leaves the tap unanswered.
		default:
			break;
		}
	}
}
