/*
 * Loads the next page of the info flow when the list reaches its end. The last loaded item's id
 * and create time act as the paging cursor, and a missing or empty adapter loads nothing.
 */
package com.lorvario.circle;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

/**
 * 加载更多
 *
 */
class InfoFlowListLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
	
	final InfoFlowListActivity activity;

	InfoFlowListLoadMoreListener(InfoFlowListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		if (null != activity.infoFlowAdapter && activity.infoFlowAdapter.getCount() > 0) {
			// Mode 1 asks for older items, as against the refresh listener's mode 0.
			activity.loadInfoFlow(1, activity.infoFlowAdapter.getItemAt(activity.infoFlowAdapter.getCount() - 1).infoId , activity.infoFlowAdapter.getItemAt(activity.infoFlowAdapter.getCount() - 1).createTime);	
		}
	}

}
