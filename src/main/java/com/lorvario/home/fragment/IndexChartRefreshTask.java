/*
 * Runnable that sets the fragment's refreshListView to its refreshing state when run.
 */
package com.lorvario.home.fragment;

class IndexChartRefreshTask implements Runnable{
	final HomeCardFragment cardFragment;

	IndexChartRefreshTask(HomeCardFragment homeCardFragment) {
		this.cardFragment = homeCardFragment;
	}

	@Override
	public void run() {
		cardFragment.refreshListView.setRefreshing();
	}
}
