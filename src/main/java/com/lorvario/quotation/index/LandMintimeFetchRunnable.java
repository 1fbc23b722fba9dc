package com.lorvario.quotation.index;

import com.lorvario.MainApplication;
import com.lorvario.http.tjrcpt.TjrStockHttp;

/**
 * Runnable to fetch data from http servers for mintime data
 * 
 */
class LandMintimeFetchRunnable implements Runnable {

	final IndexMintimeLandFragment fragment;

	LandMintimeFetchRunnable(IndexMintimeLandFragment host) {
		fragment = host;
	}

	@Override
	public void run() {
		try {
			// get data by http
			String jsonStr = TjrStockHttp.getInstance().getIndexMinTime(
					fragment.stockCode, fragment.stockMarket, "5");
			fragment.parseResponse(jsonStr);
			if (fragment.drawView != null) {
				if (!fragment.drawView.trendLoading && !fragment.drawView.sharesLoading) {
					fragment.drawView.setData(jsonStr, fragment.stockCode,	fragment.stockMarket);
				}
			}
			if (!MainApplication.isRunning) {
				// Polling stops once the server marks the market not running.
				fragment.cancelRefresh();
			}
			// for updating the view immediately, switch to UI thread
			IndexMintimeLandFragment.mainHandler.post(fragment.fetchRunnable);
		} catch (Exception e) {
			// no need to show messages
		}
	}
}
