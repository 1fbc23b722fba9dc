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
		// Load-more pages from the last loaded row's id and page tag; with no rows it does
		// nothing.
		if (null != activity.adapter && activity.adapter.getCount() > 0) {
			activity.loadData(1, activity.adapter.getItemAt(activity.adapter.getCount() - 1).infoId , activity.adapter.getItemAt(activity.adapter.getCount() - 1).pageTag);	
		}
	}

}
