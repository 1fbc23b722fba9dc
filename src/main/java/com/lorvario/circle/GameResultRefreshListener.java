/*
 * Pull-to-refresh handler that reloads game results from the start by calling loadGameResults with
 * id 0 and 0, unlike load more.
 */
package com.lorvario.circle;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GameResultRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final GameResultActivity activity;

	GameResultRefreshListener(GameResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		GameResultActivity.loadGameResults(activity, 0, 0);
	}
}
