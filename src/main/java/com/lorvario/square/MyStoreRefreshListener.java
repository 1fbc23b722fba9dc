/*
 * Reloads on pull-to-refresh by calling loadPage with a fixed cursor string and 0 as the second
 * argument.
 */
package com.lorvario.square;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyStoreRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final MyStoreActivity activity;

	MyStoreRefreshListener(MyStoreActivity activity) {	
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The cursor is a constant, not taken from loaded items as the load-more listener's is.
		activity.loadPage("99999999999999", 0);
	}

}
