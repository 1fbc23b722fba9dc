/*
 * Runs one playback tick, driving stockPanel in stock mode and stockDanmuView otherwise, with the
 * same steps. It posts a seek bar update, redraws the view, and queues into danmuPlayer every
 * entry stored under the current index. It then advances the index by one, or past the end stops
 * playback and posts a runnable that clears playing. Any exception ends the tick silently.
 */
package com.lorvario.quotation.index;

import java.util.ArrayList;

import com.lorvario.danmaku.entity.DanMuEntry;

class IndexDanMuTimerTask implements Runnable {
	final IndexDanMuActivity activity;
	IndexDanMuTimerTask(IndexDanMuActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void run() {
		try {
			if (activity.isStockMode) {
				IndexDanMuActivity.sHandler
						.post(new IndexDanMuProgressUpdater(
								IndexDanMuTimerTask.this));
				activity.stockPanel.postRedraw();
				ArrayList<DanMuEntry> dmlist = activity.danmuPlayList.get(
						activity.stockPanel.selectedPosition);
				if (dmlist != null) {
					for (DanMuEntry item : dmlist) {
						activity.danmuPlayer.addEntry(item);
					}
				}
				// Stops only when the index is at least five past the end. With 100 points,
				// indexes 100 to 104 still advance, and 105 stops.
				if (activity.stockPanel.selectedPosition - 5 >= activity.stockPanel.points
						.size()) {
					activity.stopPlayback();
					IndexDanMuActivity.sHandler
							.post(new IndexDanMuStopRunnable(
									IndexDanMuTimerTask.this));
				} else {
					activity.stockPanel.selectedPosition++;
				}
			} else {

				IndexDanMuActivity.sHandler
						.post(new IndexDanMuSecondProgressUpdater(
								IndexDanMuTimerTask.this));
				activity.stockDanmuView.postRedraw();
				ArrayList<DanMuEntry> dmlist = activity.danmuPlayList.get(
						activity.stockDanmuView.highlightIndex);
				if (dmlist != null) {
					for (DanMuEntry item : dmlist) {
						activity.danmuPlayer.addEntry(item);
					}
				}
				if (activity.stockDanmuView.highlightIndex - 5 >= activity.stockDanmuView.trendPoints
						.size()) {
					activity.stopPlayback();
					IndexDanMuActivity.sHandler
							.post(new IndexDanMuSecondStopRunnable(
									IndexDanMuTimerTask.this));
				} else {
					activity.stockDanmuView.highlightIndex++;
				}
			}
		} catch (Exception e) {
		}
	}
}
