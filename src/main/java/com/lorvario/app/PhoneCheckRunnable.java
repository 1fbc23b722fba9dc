/*
 * Posted by AppStudyActivity, it replaces the activity's loadPhoneTask with a new one.
 */
package com.lorvario.app;

import com.lorvario.util.AppUtils;

/**
 * Asks the server, a moment after the screen opens, whether the user has bound a phone.
 */
class PhoneCheckRunnable implements Runnable {
	final AppStudyActivity activity;

	PhoneCheckRunnable(AppStudyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Any earlier check still running is cancelled first, so checks do not pile up.
		AppUtils.cancelTask(activity.loadPhoneTask);
		activity.loadPhoneTask = (AppStudyActivity.LoadPhoneTask) activity.new LoadPhoneTask().start();
	}
}
