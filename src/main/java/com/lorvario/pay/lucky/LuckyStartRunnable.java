/*
 * Runnable that starts the activity's rotation animation when a Handler runs it.
 */
package com.lorvario.pay.lucky;

class LuckyStartRunnable implements Runnable {
	private final LuckyByLorvarioDouActivity activity;

	LuckyStartRunnable(LuckyByLorvarioDouActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startRotateAnimation();
	}
}
