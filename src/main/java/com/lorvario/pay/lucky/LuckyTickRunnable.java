/*
 * Blinks, reloads the last record, then reposts itself on the activity's handler every 8 seconds
 * until it is removed.
 */
package com.lorvario.pay.lucky;

class LuckyTickRunnable implements Runnable {
	
	private final LuckyByLorvarioDouActivity activity;

	LuckyTickRunnable(LuckyByLorvarioDouActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startBlinkAnimation();
		activity.loadLastRecord();
		activity.handler.postDelayed( this, 8 * 1000 );
	}
}
