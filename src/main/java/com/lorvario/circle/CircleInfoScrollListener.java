/*
 * The pull-refresh callback for the circle info page's scroll view.
 */
package com.lorvario.circle;

import com.lorvario.circle.util.ui.PullScrollView;

/**
 * Pulling the circle page's header down is accepted but triggers nothing, as on the other pages
 * with a pull header.
 */
class CircleInfoScrollListener implements PullScrollView.PullScrollListener {
	final CircleInfomationActivity activity;

	CircleInfoScrollListener(CircleInfomationActivity activity) {
		this.activity = activity;
	}

	/**
	 * Left empty, so a completed pull changes no data and sends no request.
	 */
	@Override
	public void onPullRefresh() {
	}
}
