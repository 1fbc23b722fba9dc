package com.lorvario.quotation.index;

import com.lorvario.MainApplication;
import com.lorvario.http.tjrcpt.TjrStockHttp;

/**
 * fetch data for mintime from http servers
 * 
 */
class MintimeFetchRunnable implements Runnable {

	final IndexMintimeFragment fragment;

	MintimeFetchRunnable(IndexMintimeFragment host) {
		fragment = host;
	}

	@Override
	public void run() {
		try {
			// get data by http
			String jsonStr = TjrStockHttp.getInstance().getIndexMinTime(
					fragment.stockCode, fragment.stockMarket);
			fragment.parseResponse(jsonStr);
			if (fragment.mintimeChart != null) {
				// New chart data is skipped while either the trend or the volume part is still
				// loading.
				if (!fragment.mintimeChart.trendLoading && !fragment.mintimeChart.sharesLoading) {
					fragment.mintimeChart.setData(jsonStr, fragment.stockCode,	fragment.stockMarket);
				}
			}

			// Stops polling once the server reports the market closed.
			if (!MainApplication.isRunning) {
				fragment.stopRefresh();
			}
			// for updating the view immediately, switch to UI thread
			IndexMintimeFragment.uiHandler.post(new MintimeFetchDoneRunnable(this));
		} catch (Exception e) {
			// no need to show messages
		}
	}
}
