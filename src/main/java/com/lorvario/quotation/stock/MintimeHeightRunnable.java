package com.lorvario.quotation.stock;

/**
 * Measures a label once laid out and passes its height on as the row height.
 */
class MintimeHeightRunnable implements Runnable {

	/**
	 * The mintime fragment.
	 */
	final StockMintimeFragment fragment;
	
	/**
	 * Instantiates a new mintime height runnable.
	 *
	 * @param fragment the fragment
	 */
	MintimeHeightRunnable(StockMintimeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		// Guarded on the root view because the fragment may have dropped its views by the time
		// this runs.
		if (fragment.rootView != null) {
			fragment.setRowHeight(fragment.s1Label.getHeight());
		}
	}
}
