/*
 * Fetches minute-time data for the landscape fragment's stock, lets the fragment parse it, feeds
 * the chart when it is not loading, and posts the fragment's refresh runnable to the shared UI
 * handler. Any exception ends the run quietly and skips that post.
 */
package com.lorvario.quotation.stock;

import com.lorvario.MainApplication;
import com.lorvario.http.tjrcpt.TjrStockHttp;

class MintimeLandDataLoadRunnable implements Runnable {

	/**
	 * The mintime land fragment.
	 */
	final StockMintimeLandFragment fragment;
	
	/**
	 * Instantiates a new mintime land data load runnable.
	 *
	 * @param fragment the fragment
	 */
	MintimeLandDataLoadRunnable(StockMintimeLandFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		try {
			String result = TjrStockHttp.getInstance().getStockMinTime(fragment.stockCode);
			fragment.parseResponse(result);
			if (fragment.minuteChart != null && !fragment.minuteChart.loading) {
				fragment.minuteChart.applyQuote(result, fragment.stockCode);
			}
			// A stopped application halts the refresh timer, yet the refresh for this round is
			// still posted.
			if (!MainApplication.isRunning) {
				fragment.stopRefreshTimer();
			}
			// uiHandler is static, so the post goes through the class rather than the fragment
			// instance.
			StockMintimeLandFragment.uiHandler.post(fragment.refreshRunnable);
		} catch (Exception e) {
		}
	}
}
