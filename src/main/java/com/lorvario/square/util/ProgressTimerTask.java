/*
 * Runs on the Timer's thread and only posts empty message 10 to the record button's
 * progressHandler, which handles it on its own thread.
 */
package com.lorvario.square.util;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
	final RecordButton recordButton;

	ProgressTimerTask(RecordButton recordButton) {
		this.recordButton=recordButton;
	}

	@Override
	public void run() {
		recordButton.progressHandler.sendEmptyMessage(10);
	}
}
