/*
 * Reacts to every scroll of WeipanHoldListActivity's list. Once position 0 is fully off screen
 * (firstVisibleItem 1 or more), holdBarView is shown; otherwise it is gone.
 */
package com.lorvario.weipan;

import android.view.View;
import android.widget.AbsListView;

/**
 * Shows the pinned "current holdings" bar once the list header has scrolled out of view.
 */
class HoldListScrollListener implements AbsListView.OnScrollListener {

	final WeipanHoldListActivity activity;

	HoldListScrollListener(WeipanHoldListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only the scroll position matters, so state changes are ignored.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.holdBarView.setVisibility(firstVisibleItem > 0 ? View.VISIBLE : View.GONE);
	}
}
