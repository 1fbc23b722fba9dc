/*
 * Pairs an IndexKlineFragment with one MarketData snapshot; run passes that snapshot to
 * updateQuoteViews, letting the first quote be shown later as a Runnable.
 */
package com.lorvario.quotation.index;

import com.lorvario.quotation.data.MarketData;

/**
 * K线图数据刷新
 */
class KlineFirstQuoteRunnable implements Runnable {

	final IndexKlineFragment fragment;

	/** 行情数据 */
	final MarketData quote;

	KlineFirstQuoteRunnable(IndexKlineFragment host, MarketData snapshot) {
		fragment = host;
		quote = snapshot;
	}

	@Override
	public void run() {
		// Shows the quote captured when this runnable was built.
		fragment.updateQuoteViews(quote);
	}
}
