/*
 * Hides any open panels of the activity's input bar once the user starts dragging the comment
 * list. Idle, fling and per-frame scroll events do nothing.
 */
package com.lorvario.stockschedule;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class ScrollStateListener implements OnScrollListener {

	ScrollStateListener(ArticleInfoActivity commentActivity) {
		this.activity = commentActivity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE: // 空闲状态

			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 滚动状态
			// Runs once when a drag begins, not on every scrolled frame.
			activity.inputBar.hidePanelsIfShown();
			break;

		case OnScrollListener.SCROLL_STATE_FLING:// 触摸后滚动
			break;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	final ArticleInfoActivity activity;
}
