/*
 * Scroll listener for the other-user list. It collapses the reply input when a touch scroll
 * starts; other scroll states and onScroll do nothing.
 */
package com.lorvario.friendscircle;

import android.widget.AbsListView;

/**
 * 主列表滚动监听
 *
 */
class OthersScrollListener implements AbsListView.OnScrollListener {

	final OthersFriendsCircleActivity activity;

	OthersScrollListener(OthersFriendsCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			// 开始触摸滚动时重置输入区
			 activity.inputBar.resetInputState(false);
			break;
		}
	}
}
