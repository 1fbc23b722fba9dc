package com.lorvario.quotation.stock;

import android.util.Log;

import com.lorvario.http.util.HttpLogger;

/**
 * Sizes the kline header from the FuQuan layout height plus 8, then shows the last data.
 */
class StockKlineHeightTask implements Runnable {

	final StockKlineFragment fragment;

	StockKlineHeightTask(StockKlineFragment fragmentP) {
		this.fragment = fragmentP;
	}

	@Override
	public void run() {
		if (fragment.isAdded() && fragment.fuQuanLayout != null && fragment.klineView != null) {
			fragment.klineView.headerHeight = fragment.fuQuanLayout.getHeight() + 8;
			fragment.klineView.requestLayout();
		}
		// Runs even when the guard above failed; fuQuanLayout is set in onCreateView, before
		// onActivityCreated posts this task, and never cleared.
		HttpLogger.log(Log.VERBOSE, " llFuQuan.getHeight()  " + fragment.fuQuanLayout.getHeight());
		fragment.bindQuote(fragment.lastKlineData);
	}

}
