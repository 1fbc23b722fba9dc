/*
 * Requests the next page of targetUserId's concern list, using the last loaded AtUser's atId and
 * createTime as the cursor.
 */
package com.lorvario.square;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;
import com.lorvario.square.entity.AtUser;

class UserConcernLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
	
	final UserConcernInfoActivity activity;

	UserConcernLoadMoreListener(UserConcernInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
		// With no adapter, no items, or a null last item, nothing is requested, so load-more does
		// nothing on an empty list.
		if (activity.adapter != null && activity.adapter.getCount() > 0) {
			final AtUser atUser = activity.adapter.getItemAt(activity.adapter.getCount() - 1);
			if (atUser != null) {
				activity.loadConcernPage(String.valueOf(activity.targetUserId), atUser.atId, atUser.createTime);
			}
		}
	}

}
