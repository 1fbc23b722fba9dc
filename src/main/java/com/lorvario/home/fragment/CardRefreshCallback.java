/*
 * Forwards refresh requests from HomeTrendChartView to the home card fragment, which reloads its
 * stock list each time.
 */
package com.lorvario.home.fragment;

import com.lorvario.home.HomeTrendChartView;

class CardRefreshCallback implements HomeTrendChartView.OnChartRefreshListener {
	final HomeCardFragment cardFragment;

	CardRefreshCallback(
			HomeCardFragment cardFragment) {
		this.cardFragment = cardFragment;
	}

	@Override
	public void onRequestRefresh() {
		cardFragment.loadStockList();
	}
}
