/*
 * Returns the camera video screen to its pre-recording look and state so the user can record
 * again.
 */
package com.torvora.app.sjkh.ui;

import android.view.View;

import com.torvora.app.sjkh.utils.ResourceHelper;

/**
 * Drops the recorded video and goes back to the camera's preview.
 */
class ReRecordClickListener implements View.OnClickListener {
	final SingleVideoActivity activity;

	ReRecordClickListener(SingleVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.recordState = 0;
		activity.reRecordText.setVisibility(View.GONE);
		// The time background's click handler is removed, so it stops reacting until one is set
		// again.
		activity.timeBackground.setOnClickListener(null);
		activity.timeBackground.setImageResource(ResourceHelper.getResourceId("drawable", "crh_timebg"));
		activity.chronometer.setVisibility(View.GONE);
		((android.widget.ImageView) v.getRootView().findViewById(ResourceHelper.getResourceId("id", "imageView_start")))
				.setImageResource(ResourceHelper.getResourceId("drawable", "crh_start"));
		// The preview restarts only when a camera is open.
		if (activity.camera != null) {
			activity.camera.startPreview();
		}
	}
}
