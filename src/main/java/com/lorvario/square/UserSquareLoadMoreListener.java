/*
 * Requests more squares after the last loaded item, passing "0", that item's createTime string,
 * and false to requestSquares.
 */
package com.lorvario.square;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;
import com.lorvario.square.entity.SquareRecord;

class UserSquareLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
	
	final UserSquareActivity activity;

	UserSquareLoadMoreListener(UserSquareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
		// An empty list requests nothing; otherwise the last item's createTime is passed as is.
		if (activity.adapter.getCount() > 0) {
			final String loadMoreTimestamp = activity.adapter.getItemAt(activity.adapter.getCount() - 1).createTime;
			activity.requestSquares("0", loadMoreTimestamp, false);
		}
	}

}
