/*
 * Switches StockAssetsActivity's barLayout from scroll callbacks alone, and ignores changes in
 * scroll state.
 */
package com.lorvario.trade;

import android.view.View;
import android.widget.AbsListView;

/**
 * Shows the fixed column bar once the list header has scrolled away.
 */
class StockAssetsScrollListener implements AbsListView.OnScrollListener {

	final StockAssetsActivity activity;

	StockAssetsScrollListener(StockAssetsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The bar shows only when the first visible row is past position 0 and there are holdings.
		// For example, position 2 with five holdings shows it, while an empty list always hides
		// it.
		activity.barLayout.setVisibility(firstVisibleItem > 0 && activity.holdAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
	}
}
