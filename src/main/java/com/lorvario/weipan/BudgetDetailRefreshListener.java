/*
 * Handles pull-to-refresh on the budget detail list by resetting the activity's shared page index
 * and then reloading.
 */
package com.lorvario.weipan;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class BudgetDetailRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final WeipanBudgetDetailActivity activity;
	
	BudgetDetailRefreshListener(WeipanBudgetDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The index is zeroed before loadData runs so the reload starts again from page index 0.
		activity.pageIndex = 0;
		activity.loadData();
	}
}
