package com.lorvario.quotation.stock;

import com.lorvario.quotation.data.MarketData;

/**
 * Same behavior as the data runnable: binds the quote captured at construction to the landscape
 * kline fragment when run.
 */
class KlineLandRedrawRunnable implements Runnable {

	/**
	 * The kline land fragment.
	 */
	final StockKlineLandFragment fragment;
	
	/**
	 * The quote.
	 */
	final MarketData quote;
	
	/**
	 * Instantiates a new kline land redraw runnable.
	 *
	 * @param fragment the fragment
	 * @param quote the quote
	 */
	KlineLandRedrawRunnable(StockKlineLandFragment fragment, MarketData quote) {
		this.fragment = fragment;
		this.quote = quote;
	}
	
	@Override
	public void run() {
		fragment.bindQuote(quote);
	}
}
