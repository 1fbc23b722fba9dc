/*
 * Resets the anychat screen to its ready state: no recording, no path, the re-record text hidden
 * and the start button's icon restored.
 */
package com.torvora.app.sjkh.ui;

import android.view.View;

import com.torvora.app.sjkh.utils.ResourceHelper;

/**
 * Drops the recorded video so a new one can be recorded.
 */
class AnychatReRecordClickListener implements View.OnClickListener {
	final SingleVideoActivityAnychat activity;

	AnychatReRecordClickListener(SingleVideoActivityAnychat activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// State 0 makes the round button start a new recording on its next tap.
		activity.recordState = 0;
		activity.videoPath = "";
		// The start button below is reached through the tapped view's root view, since the
		// listener holds only the activity.
		activity.reRecordText.setVisibility(View.GONE);
		((android.widget.ImageView) v.getRootView().findViewById(ResourceHelper.getResourceId("id", "imageView_start")))
				.setImageResource(ResourceHelper.getResourceId("drawable", "crh_start"));
	}
}
