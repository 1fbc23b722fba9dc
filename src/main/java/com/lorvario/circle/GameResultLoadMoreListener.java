/*
 * Loads more game results after the last game id shown, passing 1, whereas the refresh listener
 * passes id 0 and 0.
 */
package com.lorvario.circle;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class GameResultLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {

	final GameResultActivity activity;

	GameResultLoadMoreListener(GameResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		GameResultActivity.loadGameResults(activity, activity.getLastGameId(), 1);
	}
}
