/*
 * Every pull-down, including the one WithdrawRecordDelayedLoader triggers, calls loadRecords with
 * "0" for the cursor and both flags, so paging restarts with no last id.
 */
package com.lorvario.goldexperience;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down refresh: loads the first page again ("0" marks a fresh load).
 */
class WithdrawRecordRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	private final GoldExperienceWithdrawRecordActivity activity;

	WithdrawRecordRefreshListener(GoldExperienceWithdrawRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadRecords("0", "0", "0");
	}
}
