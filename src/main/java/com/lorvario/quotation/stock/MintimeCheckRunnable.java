package com.lorvario.quotation.stock;

/**
 * Timer step that asks the landscape minute fragment for new data.
 */
class MintimeCheckRunnable implements Runnable {

	/**
	 * The mintime land fragment.
	 */
	final StockMintimeLandFragment fragment;
	
	/**
	 * Instantiates a new mintime land check runnable.
	 *
	 * @param fragment the fragment
	 */
	MintimeCheckRunnable(StockMintimeLandFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.requestData();
	}
}
