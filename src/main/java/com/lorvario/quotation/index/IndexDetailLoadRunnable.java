/*
 * Fetches index detail for stockKey and fullCode and passes it to parseResponse. It stops polling
 * once the app is not running, then posts reloadRunnable. A failure skips the remaining steps.
 */
package com.lorvario.quotation.index;

import com.lorvario.MainApplication;
import com.lorvario.http.tjrcpt.TjrStockHttp;

class IndexDetailLoadRunnable implements Runnable {
	final IndexDetailActivity activity;
	IndexDetailLoadRunnable(IndexDetailActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void run() {
		// The lock is this runnable instance, so it only orders runs of the same instance.
		synchronized (this) {
			try {
				activity.parseResponse(TjrStockHttp.getInstance().getIndexDetail(
						activity.stockKey, activity.fullCode));
				if (!MainApplication.isRunning) {
					activity.stopPolling();
				}
				IndexDetailActivity.handler.post(activity.reloadRunnable);
			} catch (Exception e) {
			}
		}
	}
	
}
