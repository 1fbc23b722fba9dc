/*
 * Puts the budget detail activity's pull-to-refresh list into its refreshing state each time this
 * task runs.
 */
package com.lorvario.weipan;

class BudgetRefreshRunnable implements Runnable {

	final WeipanBudgetDetailActivity activity;
	
	BudgetRefreshRunnable(WeipanBudgetDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.pullListView.setRefreshing();
	}

}
