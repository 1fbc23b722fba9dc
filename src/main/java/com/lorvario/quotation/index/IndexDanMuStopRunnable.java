/*
 * Posted when stock-mode playback passes its end, and switches the activity's playing state off.
 */
package com.lorvario.quotation.index;

class IndexDanMuStopRunnable implements Runnable {
	final IndexDanMuTimerTask timerTask;

	IndexDanMuStopRunnable(IndexDanMuTimerTask timerTask) {
		this.timerTask = timerTask;
	}

	@Override
	public void run() {
		timerTask.activity.setPlaying(false);
	}
}
