/*
 * A timer task that never touches views itself. It posts an empty message with what 0 to the
 * activity's handler, and the handler does the redraw.
 */
package com.lorvario.circle;

import java.util.TimerTask;

/**
 * Runs on the timer's thread each minute and asks the screen's handler to redraw the QR code on
 * the main thread.
 */
class CircleQrcodeRefreshTask extends TimerTask {
	final CircleQrcodeActivity activity;

	CircleQrcodeRefreshTask(CircleQrcodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(0);
	}
}
