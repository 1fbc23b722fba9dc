/*
 * Finishes the login activity given at construction each time it runs.
 */
package com.lorvario.trade;

/**
 * Closes the login screen once the assets screen has opened over it.
 */
class StartAssetsRunnable implements Runnable {

	final NewTimesLoginActivity activity;

	StartAssetsRunnable(NewTimesLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
