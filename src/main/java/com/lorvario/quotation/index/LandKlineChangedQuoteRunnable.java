/*
 * Carries one MarketData snapshot to the landscape IndexKlineLandFragment; running it calls
 * updateQuoteViews with that snapshot, so a changed quote can be handed over as a Runnable.
 */
package com.lorvario.quotation.index;

import com.lorvario.quotation.data.MarketData;

/**
 * 横屏K线数据刷新
 */
class LandKlineChangedQuoteRunnable implements Runnable {

	final IndexKlineLandFragment fragment;

	/** 行情数据 */
	final MarketData quote;

	LandKlineChangedQuoteRunnable(IndexKlineLandFragment host, MarketData snapshot) {
		fragment = host;
		quote = snapshot;
	}

	@Override
	public void run() {
		// Shows the snapshot captured at construction on whatever thread posts this.
		fragment.updateQuoteViews(quote);
	}
}
