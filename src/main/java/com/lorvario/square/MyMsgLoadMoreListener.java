/*
 * Loads the next page of messages, using the last loaded item's createTime as the cursor. It
 * passes 1 as the second argument, where the refresh listener passes 0.
 */
package com.lorvario.square;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class MyMsgLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
	
	final MyMsgActivity activity;

	MyMsgLoadMoreListener(MyMsgActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
		final long loadMoreCursor;
		// With no adapter or no items the cursor falls back to 0; e.g. a last createTime of 1700
		// sends "1700".
		if (activity.adapter != null && activity.adapter.getCount() > 0) {
			loadMoreCursor = activity.adapter.getItemAt(activity.adapter.getCount() - 1).createTime;
    	} else {
    		loadMoreCursor = 0;
    	}
		activity.loadPage(String.valueOf(loadMoreCursor), 1);
	}

}
