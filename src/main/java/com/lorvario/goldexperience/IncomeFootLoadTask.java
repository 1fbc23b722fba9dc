/*
 * Called when the list scrolls to its end; the id of the last shown record becomes the paging
 * cursor.
 */
package com.lorvario.goldexperience;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;
import com.lorvario.goldexperience.entity.IncomeRecordItem;

/**
 * Loads the page after the last record shown ("1" marks a following page).
 */
class IncomeFootLoadTask implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
	private final GoldExperienceIncomeRecordActivity activity;

	IncomeFootLoadTask(GoldExperienceIncomeRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		IncomeRecordItem last = activity.getLastItem();
		// With no records the cursor is "0"; a last record with id 42 gives loadRecords("42", "1",
		// "1").
		activity.loadRecords(last == null ? "0" : String.valueOf(last.id), "1", "1");
	}
}
