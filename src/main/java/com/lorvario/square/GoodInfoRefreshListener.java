/*
 * Reloads goods on pull-to-refresh by passing the activity's current firstPageCursor to loadGoods.
 * This is the same method the load-more listener calls with an empty string.
 */
package com.lorvario.square;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GoodInfoRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	
	final GoodInfoActivity activity;

	GoodInfoRefreshListener(GoodInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadGoods(activity.firstPageCursor);
	}

}
