package com.lorvario.quotation.stock;

/**
 * Posted to the UI handler to update quote views in the landscape minute fragment.
 */
class MintimeLandRefreshRunnable implements Runnable {

	/**
	 * The mintime land fragment.
	 */
	final StockMintimeLandFragment fragment;
	
	/**
	 * Instantiates a new mintime land refresh runnable.
	 *
	 * @param fragment the fragment
	 */
	MintimeLandRefreshRunnable(StockMintimeLandFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.updateQuoteViews();
	}
}
