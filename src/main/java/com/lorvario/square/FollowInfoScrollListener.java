/*
 * Resets the comment input bar as soon as the user starts a touch-driven scroll of the list. Other
 * scroll states and scroll positions are ignored.
 */
package com.lorvario.square;

import android.widget.AbsListView;

class FollowInfoScrollListener implements AbsListView.OnScrollListener {
	final FollowInfoActivity activity;

	FollowInfoScrollListener(FollowInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				// Called with false on each touch scroll; fling and idle states fall through to
				// the default branch and change nothing.
				activity.inputBar.resetInputState(false);
				break;
				
			default:
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

}
