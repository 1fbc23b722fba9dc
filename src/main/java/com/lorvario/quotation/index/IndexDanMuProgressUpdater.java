/*
 * Copies stockPanel's selected position into the seek bar during stock-mode playback. It is
 * skipped while the user drags, so the thumb is not moved under their finger.
 */
package com.lorvario.quotation.index;

class IndexDanMuProgressUpdater implements Runnable {
	final IndexDanMuTimerTask timerTask;

	IndexDanMuProgressUpdater(IndexDanMuTimerTask timerTask) {
		this.timerTask = timerTask;
	}

	@Override
	public void run() {
		if (timerTask.activity.seekBar != null && timerTask.activity.stockPanel != null && !timerTask.activity.isDragging) {
			timerTask.activity.seekBar.setProgress(timerTask.activity.stockPanel.selectedPosition);
		}
	}
}
