/*
 * Load-more listener for a bill record fragment.
 */
package com.lorvario.pay.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;
import com.lorvario.pay.entity.BillRecord;

/**
 * Asks for the records after the last one shown, with its id and time as the cursor.
 */
class RecordLoadMoreTask implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {

	private final BaseBillRecordFragment fragment;

	RecordLoadMoreTask(BaseBillRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		// An empty list sends no request; the first page comes from the refresh instead.
		if (fragment.adapter.getCount() > 0) {
			BillRecord last = fragment.adapter.getItemAt(fragment.adapter.getCount() - 1);
			// The last row's recordId and time form the cursor, so the next page continues after
			// what is already shown.
			fragment.loadRecords(String.valueOf(last.recordId), last.time, "1");
		}
	}
}
