/*
 * Holds an IndexKlineFragment and a MarketData snapshot, both fixed at construction, so the
 * fragment's quote views can be updated later from a queued Runnable.
 */
package com.lorvario.quotation.index;

import com.lorvario.quotation.data.MarketData;

/**
 * K线图数据刷新
 */
class KlineChangedQuoteRunnable implements Runnable {

	final IndexKlineFragment fragment;

	/** 行情数据 */
	final MarketData quote;

	KlineChangedQuoteRunnable(IndexKlineFragment host, MarketData snapshot) {
		fragment = host;
		quote = snapshot;
	}

	@Override
	public void run() {
		// Runs the quote update with the snapshot captured at creation, not a later value.
		fragment.updateQuoteViews(quote);
	}
}
