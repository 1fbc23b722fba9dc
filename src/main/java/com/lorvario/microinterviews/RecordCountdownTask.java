package com.lorvario.microinterviews;

import java.util.TimerTask;

/**
 * Timer thread tick; only posts to uiHandler because views must be changed on the UI thread.
 */
final class RecordCountdownTask extends TimerTask {
	final RecordActivity activity;

	RecordCountdownTask(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.uiHandler.sendEmptyMessage(0);
	}
}
