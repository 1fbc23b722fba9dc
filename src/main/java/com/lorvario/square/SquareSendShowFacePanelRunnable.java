package com.lorvario.square;

/**
 * Opens the face panel; posted so it runs after the click has been handled.
 */
class SquareSendShowFacePanelRunnable implements Runnable {
	final SquareSendActivity.ButtonClickListener listener;
	
	SquareSendShowFacePanelRunnable(SquareSendActivity.ButtonClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		listener.outerActivity.showFacePanel();
	}
}
