/*
 * Same choice for the camera video screen: positive calls uploadVideo on SingleVideoActivity,
 * while any other button just dismisses the dialog.
 */
package com.torvora.app.sjkh.ui;

import android.content.DialogInterface;

/**
 * The upload question: "确定" uploads the video, "取消" closes the question.
 */
class DialogClickListener implements DialogInterface.OnClickListener {
	final SingleVideoActivity activity;

	DialogClickListener(SingleVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			activity.uploadVideo();
		} else {
			dialog.dismiss();
		}
	}
}
