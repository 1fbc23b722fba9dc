/*
 * Holds the card fragment so that a delayed post can call its loadStockList on the thread that
 * runs it.
 */
package com.lorvario.home.fragment;

/** Reloads the home watchlist and chart once the delay of refreshAfter has passed. */
class DelayedRefreshRunnable implements Runnable {
	final HomeCardFragment cardFragment;

	DelayedRefreshRunnable(HomeCardFragment cardFragment) {
		this.cardFragment = cardFragment;
	}

	@Override
	public void run() {
		cardFragment.loadStockList();
	}
}
