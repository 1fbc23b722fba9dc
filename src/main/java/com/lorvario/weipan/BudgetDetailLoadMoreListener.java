/*
 * Forwards the list's automatic load-more event to the budget detail activity, which fetches more
 * rows through its own loadData method.
 */
package com.lorvario.weipan;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class BudgetDetailLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {

	final WeipanBudgetDetailActivity activity;
	
	BudgetDetailLoadMoreListener(WeipanBudgetDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
		activity.loadData();
	}

}
