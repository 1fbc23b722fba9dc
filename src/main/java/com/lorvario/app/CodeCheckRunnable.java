/*
 * Reschedules itself every second through the activity's handler, reading and decrementing
 * activity.recordTime.
 */
package com.lorvario.app;

/**
 * Counts the code button down once a second; at 0 it can ask for a code again.
 */
class CodeCheckRunnable implements Runnable {
	final AppStudyActivity activity;

	CodeCheckRunnable(AppStudyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// From 60, the label shows 60 down to 1 over 60 ticks; at 0 the button is enabled again
		// with its plain label.
		if (activity.recordTime > 0) {
			activity.btnGetCode.setText(activity.recordTime + "获取验证码");
			activity.recordTime--;
			activity.handler.postDelayed(this, 1000);
		} else {
			activity.btnGetCode.setEnabled(true);
			activity.btnGetCode.setText("获取验证码");
		}
	}
}
