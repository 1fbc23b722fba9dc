/*
 * Pull-to-refresh listener that reloads a bill record fragment from the start.
 */
package com.lorvario.pay.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PinnedSectionListView;

/**
 * A pull reloads the first page; the month headers start over.
 */
class RecordRefreshListener implements PullToRefreshBase.OnRefreshListener<PinnedSectionListView> {

	private final BaseBillRecordFragment fragment;

	RecordRefreshListener(BaseBillRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
		// Cleared before the request so that the month headers are built again from the first
		// record of the new page.
		fragment.lastSectionDate = null;
		// Fixed start arguments, used instead of the cursor that load-more sends.
		fragment.loadRecords("0", "0", "0");
	}
}
