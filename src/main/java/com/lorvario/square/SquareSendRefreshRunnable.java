package com.lorvario.square;

/**
 * Opens the face panel; posted so it runs after the click has been handled.
 */
class SquareSendRefreshRunnable implements Runnable {
	final SquareSendActivity.ButtonClickListener activity;
	
	SquareSendRefreshRunnable(SquareSendActivity.ButtonClickListener activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.outerActivity.showFacePanel();
	}
}
