package com.lorvario.quotation.stock;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Runs after layout so both heights are measured before text sizes are adjusted.
 */
class MintimeLandLayoutRunnable implements Runnable {

	/**
	 * The mintime land fragment.
	 */
	final StockMintimeLandFragment fragment;
	
	/**
	 * The bottom layout.
	 */
	final LinearLayout bottomLayout;
	
	/**
	 * The top layout.
	 */
	final LinearLayout topLayout;
	
	/**
	 * The anchor.
	 */
	final View anchor;
	
	/**
	 * Instantiates a new mintime land layout runnable.
	 *
	 * @param fragment the fragment
	 * @param anchor the anchor
	 * @param topLayout the top layout
	 * @param bottomLayout the bottom layout
	 */
	MintimeLandLayoutRunnable(StockMintimeLandFragment fragment, View anchor, LinearLayout topLayout, LinearLayout bottomLayout) {
		this.fragment = fragment;
		this.anchor = anchor;
		this.topLayout = topLayout;
		this.bottomLayout = bottomLayout;
	}
	
	@Override
	public void run() {
		// Only anchor and topLayout are checked; bottomLayout must also be non-null.
		if (anchor != null && topLayout != null) {
			// Argument order is bottom height first, then top height.
			fragment.adjustTextSize(bottomLayout.getHeight(), topLayout.getHeight());
		}
	}
}
