package com.lorvario.quotation.stock;

/**
 * Posted runnable that asks the mintime fragment to refresh its views; holds no data of its own.
 */
class MintimeRefreshRunnable implements Runnable {

	/**
	 * The mintime fragment.
	 */
	final StockMintimeFragment fragment;
	
	/**
	 * Instantiates a new mintime refresh runnable.
	 *
	 * @param fragment the fragment
	 */
	MintimeRefreshRunnable(StockMintimeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.updateViews();
	}
}
