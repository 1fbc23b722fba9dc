/*
 * Calls the camera video screen's start, stop or upload-question step according to recordState at
 * the moment of the tap.
 */
package com.torvora.app.sjkh.ui;

import android.view.View;

/**
 * The round button: starts the recording, stops it, then offers to upload it.
 */
class StartClickListener implements View.OnClickListener {
	final SingleVideoActivity activity;

	StartClickListener(SingleVideoActivity activity) {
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
		// Every state besides 0 and 1, not only 2, brings up the upload question.
		default:
			activity.showUploadConfirmDialog();
			break;
		}
	}
}
