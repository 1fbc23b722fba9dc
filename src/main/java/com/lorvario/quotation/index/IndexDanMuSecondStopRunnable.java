/*
 * Posted by the timer task when non-stock playback passes its end, and switches the activity's
 * playing state off.
 */
package com.lorvario.quotation.index;

class IndexDanMuSecondStopRunnable implements Runnable {
	final IndexDanMuTimerTask timerTask;

	IndexDanMuSecondStopRunnable(IndexDanMuTimerTask timerTask) {
		this.timerTask = timerTask;
	}

	@Override
	public void run() {
		timerTask.activity.setPlaying(false);
	}
}
