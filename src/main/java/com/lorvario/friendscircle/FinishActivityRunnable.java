/*
 * Finishes the other-user circle activity when run; finishDelayed posts it with a one-second
 * delay.
 */
package com.lorvario.friendscircle;

class FinishActivityRunnable implements Runnable {

	final OthersFriendsCircleActivity activity;

	FinishActivityRunnable(OthersFriendsCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
