package com.lorvario.square;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

/**
 * An empty cursor leaves the activity to continue from its own paging state.
 */
class GoodInfoLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.a_2 {
	
	final GoodInfoActivity activity;

	GoodInfoLoadMoreListener(GoodInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a() {
		activity.loadGoods("");
	}

}
