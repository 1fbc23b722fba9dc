/*
 * Lets the landscape IndexKlineLandFragment show its first quote later: the fragment and the
 * MarketData snapshot are stored at construction and handed to updateQuoteViews on run.
 */
package com.lorvario.quotation.index;

import com.lorvario.quotation.data.MarketData;

/**
 * 横屏K线数据刷新
 */
class LandKlineFirstQuoteRunnable implements Runnable {

	final IndexKlineLandFragment fragment;

	/** 行情数据 */
	final MarketData quote;

	LandKlineFirstQuoteRunnable(IndexKlineLandFragment host, MarketData snapshot) {
		fragment = host;
		quote = snapshot;
	}

	@Override
	public void run() {
		// Displays the quote passed in at construction; later changes are not seen.
		fragment.updateQuoteViews(quote);
	}
}
