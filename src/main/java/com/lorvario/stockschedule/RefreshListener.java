/*
 * On pull-to-refresh, reloads comments from the start by passing fixed cursor values instead of
 * values from a loaded comment.
 */
package com.lorvario.stockschedule;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements
		com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView> {

	RefreshListener(ArticleInfoActivity commentActivity) {
		this.activity = commentActivity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

		activity.loadComments("99999999999999", "0");

	}

	final ArticleInfoActivity activity;
}
