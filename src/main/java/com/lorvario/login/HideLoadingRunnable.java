package com.lorvario.login;

/**
 * Closes the loading dialog opened by QqShowLoadingRunnable for the same callback's activity.
 */
class HideLoadingRunnable implements Runnable {
	final QqInfoCallback owner;

	HideLoadingRunnable(QqInfoCallback callback) {
		this.owner = callback;
	}

	@Override
	public void run() {
		this.owner.owner.dismissProgressDialog();
	}
}
