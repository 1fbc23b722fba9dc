/*
 * QqInfoCallback.onStart posts this runnable, which reaches through the callback to its activity
 * and shows the progress dialog there.
 */
package com.lorvario.login;

import com.lorvario.R;

/**
 * Shows the loading dialog on the activity that the callback belongs to; posted to a Handler so it
 * runs on that handler's thread.
 */
class QqShowLoadingRunnable implements Runnable {
	final QqInfoCallback owner;

	QqShowLoadingRunnable(QqInfoCallback callback) {
		this.owner = callback;
	}

	@Override
	public void run() {
		// Goes through two owner links, from callback to activity, and reads the loading text from
		// resources when it runs.
		this.owner.owner
				.showProgressDialog(owner.owner.getResources().getString(R.string.load_desc_loading));
	}
}
