/*
 * Reloads targetUserId's concern list on pull-to-refresh. It passes "0" for both cursor values,
 * which load-more instead fills from its last item.
 */
package com.lorvario.square;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class UserConcernRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	
	final UserConcernInfoActivity activity;

	UserConcernRefreshListener(UserConcernInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadConcernPage(String.valueOf(activity.targetUserId), "0", "0");
	}

}
