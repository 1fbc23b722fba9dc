/*
 * On pull-to-refresh, passes three arguments to requestSquares: the first loaded item's
 * createTime, a fixed second cursor string, and true.
 */
package com.lorvario.square;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class UserSquareRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	
	final UserSquareActivity activity;

	UserSquareRefreshListener(UserSquareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Stays "0" when the list is empty, so a first refresh sends "0" as the first argument.
		String firstPageTimestamp = "0";
		if (activity.adapter.getCount() > 0) {
			firstPageTimestamp = activity.adapter.getItemAt(0).createTime;
		}
		activity.requestSquares(firstPageTimestamp, "99999999999999", true);
	}

}
