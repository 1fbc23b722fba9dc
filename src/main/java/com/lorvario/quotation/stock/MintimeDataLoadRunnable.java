/*
 * Fetches the minute-time data for the fragment's stock, passes it to the fragment and, when the
 * chart is not loading, to the chart, then posts the fragment's update runnable to its handler.
 * Any exception ends the run silently and skips that post.
 */
package com.lorvario.quotation.stock;

import com.lorvario.MainApplication;
import com.lorvario.http.tjrcpt.TjrStockHttp;

class MintimeDataLoadRunnable implements Runnable {

	/**
	 * The mintime fragment.
	 */
	final StockMintimeFragment fragment;
	
	/**
	 * Instantiates a new mintime data load runnable.
	 *
	 * @param fragment the fragment
	 */
	MintimeDataLoadRunnable(StockMintimeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		try {
			String result = TjrStockHttp.getInstance().getStockMinTime(fragment.stockCode);
			fragment.parseResponse(result);
			if (fragment.drawView != null && !fragment.drawView.loading) {
				fragment.drawView.applyQuote(result, fragment.stockCode);
			}
			// When MainApplication.isRunning is false the periodic refresh is stopped, but this
			// round's update is still posted.
			if (!MainApplication.isRunning) {
				fragment.stopRefresh();
			}
			fragment.handler.post(fragment.updateRunnable);
		} catch (Exception e) {
		}
	}
}
