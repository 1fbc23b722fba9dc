/*
 * Loads the next page of the favorite content list once scrolling stops with the last row visible
 * and the activity reports that more data exists.
 */
package com.lorvario.favorites;

import android.widget.AbsListView;


class FavoriteContentScrollListener implements AbsListView.OnScrollListener {

	final FavoriteContentActivity activity;

	FavoriteContentScrollListener(FavoriteContentActivity favoriteContentActivity) {
		activity = favoriteContentActivity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
				// 滚动到底部时加载更多
				if (activity.hasMore && view.getCount() - 1 == view.getLastVisiblePosition()) {
					// The last loaded item's favoriteId and time mark where the next page starts.
					// With 20 rows, item 19 is used, and its time string must parse as a long.
					int count = activity.contentAdapter.getCount();
					if (count > 0) {
						activity.loadMoreFavorites(activity.contentAdapter.getItemAt(count - 1).favoriteId,
								Long.valueOf(activity.contentAdapter.getItemAt(count - 1).time));
					}
				}
				break;
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
