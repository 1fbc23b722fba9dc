/*
 * Loads the next page of the newest grid when its last item becomes visible, passing the
 * fragment's last time and last id.
 */
package com.lorvario.microinterviews.fragment;

import android.util.Log;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NewestLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final MvNewestFrament fragment;

	NewestLoadMoreListener(MvNewestFrament fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLastItemVisible() {
		Log.d("onLoadMoreItems", "onLoadMoreItems//////");
		// Skips while either flag is set. refreshing is set before loading, so repeated last-item
		// callbacks do not start a second page.
		if (!fragment.loadingMore && !fragment.refreshing) {
			fragment.refreshing = true;
			fragment.loadPage(fragment.getLastTime(), fragment.getLastId(),
					1);
		}
	}
	
}
