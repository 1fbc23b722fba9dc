/*
 * A pull-to-refresh on the pinned-section list passes the first loaded timeline entry and
 * "previous" to the activity's startLoad.
 */
package com.lorvario.stockschedule;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PinnedSectionListView;

class PreviousPageRefreshListener implements PullToRefreshBase.OnRefreshListener<PinnedSectionListView> {
	final MainActivity activity;

	PreviousPageRefreshListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
		activity.startLoad(activity.getFirstTimeline(), "previous");
	}
}
