/*
 * Fetches the hot lists through the fragment and stops polling once the app is not running. It
 * then posts an IndexHotUpdateRunnable so the adapters refresh on the handler's thread.
 */
package com.lorvario.quotation.index;

import com.lorvario.MainApplication;

class IndexHotRefreshRunnable implements Runnable {
	final IndexHotFragment fragment;
	IndexHotRefreshRunnable(IndexHotFragment fragment)
	{
		this.fragment=fragment;
	}
	@Override
	public void run() {
		try {
			fragment.fetchData();
			if (!MainApplication.isRunning) {
				fragment.stopPolling();
			}
			fragment.handler.post(new IndexHotUpdateRunnable(this));
		} catch (Exception e) {
		}
	}

}
