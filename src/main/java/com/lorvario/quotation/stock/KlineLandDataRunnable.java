package com.lorvario.quotation.stock;

import com.lorvario.quotation.data.MarketData;

/**
 * Runnable that hands a captured quote to the landscape kline fragment; the quote is fixed at
 * construction, so a later post still binds this snapshot.
 */
class KlineLandDataRunnable implements Runnable {

	/**
	 * The kline land fragment.
	 */
	final StockKlineLandFragment fragment;
	
	/**
	 * The quote.
	 */
	final MarketData quote;
	
	/**
	 * Instantiates a new kline land data runnable.
	 *
	 * @param fragment the fragment
	 * @param quote the quote
	 */
	KlineLandDataRunnable(StockKlineLandFragment fragment, MarketData quote) {
		this.fragment = fragment;
		this.quote = quote;
	}
	
	@Override
	public void run() {
		fragment.bindQuote(quote);
	}
}
