/*
 * Non-stock-mode counterpart of IndexDanMuProgressUpdater. It moves the seek bar to
 * stockDanmuView's highlightIndex unless the bar or view is null or a drag is in progress.
 */
package com.lorvario.quotation.index;

class IndexDanMuSecondProgressUpdater implements Runnable {
	final IndexDanMuTimerTask timerTask;

	IndexDanMuSecondProgressUpdater(IndexDanMuTimerTask timerTask) {
		this.timerTask = timerTask;
	}

	@Override
	public void run() {
		if (timerTask.activity.seekBar != null && timerTask.activity.stockDanmuView != null && !timerTask.activity.isDragging) {
			timerTask.activity.seekBar.setProgress(timerTask.activity.stockDanmuView.highlightIndex);
		}
	}
}
