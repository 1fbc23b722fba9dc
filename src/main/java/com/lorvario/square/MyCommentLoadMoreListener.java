/*
 * Loads the next page of comments, using the createTime of the last loaded item as the cursor. It
 * passes 1 as the second argument, where the refresh listener passes 0.
 */
package com.lorvario.square;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class MyCommentLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
	
	final MyCommentActivity activity;

	MyCommentLoadMoreListener(MyCommentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
		final long loadMoreCursor;
		// With no adapter or no items the cursor falls back to 0; e.g. a last item with createTime
		// 1700 sends "1700".
		if (activity.adapter != null && activity.adapter.getCount() > 0) {
    		loadMoreCursor = activity.adapter.getItemAt(activity.adapter.getCount() - 1).createTime;
    	} else {
    		loadMoreCursor = 0;
    	}
		activity.loadPage(String.valueOf(loadMoreCursor), 1);
	}

}
