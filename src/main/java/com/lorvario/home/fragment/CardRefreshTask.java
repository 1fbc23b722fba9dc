/*
 * Runnable that refreshes stockAdapter's stocks from a clone of the fragment's quotationList, cast
 * to ResultList.
 */
package com.lorvario.home.fragment;

import com.lorvario.http.model2.ResultList;

class CardRefreshTask implements Runnable{
	final HomeCardFragment cardFragment;

	CardRefreshTask(HomeCardFragment cardFragment) {
		this.cardFragment = cardFragment;
	}

	@Override
	public void run() {
		cardFragment.stockAdapter.refreshMyStocks((ResultList) cardFragment.quotationList.clone());
	}
}
