/*
 * Starts a fresh round of upload attempts when the user chooses to retry.
 */
package com.torvora.app.sjkh.ui;

import android.content.DialogInterface;

/**
 * After the failed attempts the user asked to upload again: three more tries.
 */
class UploadRetryListener implements DialogInterface.OnClickListener {
	final SingleVideoActivity activity;

	UploadRetryListener(SingleVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Zeroing the counter lets uploadVideo count its attempts from the start again.
		activity.retryCount = 0;
		activity.uploadVideo();
	}
}
