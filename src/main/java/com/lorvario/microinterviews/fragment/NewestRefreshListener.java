/*
 * Handles a pull on the newest grid by reloading from the start with loadPage(0L, "0", 0), unless
 * a page load is already under way.
 */
package com.lorvario.microinterviews.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.GridViewWithHeaderAndFooter;

class NewestRefreshListener implements PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter> {
	final MvNewestFrament fragment;

	NewestRefreshListener(MvNewestFrament fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(
			PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
		// refreshing is the flag the load-more listener sets. While it holds, the pull is ended at
		// once so the two loads do not run together; otherwise loadingMore is set before loading.
		if (fragment.refreshing) {
			fragment.pullGridView.onRefreshComplete();
		} else {
			fragment.loadingMore = true;
			fragment.loadPage(0L, "0", 0);
		}
	}
}
