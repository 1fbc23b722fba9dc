package com.lorvario.quotation.stock;

/**
 * Timer step that triggers the mintime fragment's data refresh.
 */
class MintimeUpdateRunnable implements Runnable {

	/**
	 * The mintime fragment.
	 */
	final StockMintimeFragment fragment;
	
	/**
	 * Instantiates a new mintime update runnable.
	 *
	 * @param fragment the fragment
	 */
	MintimeUpdateRunnable(StockMintimeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.refreshData();
	}
}
