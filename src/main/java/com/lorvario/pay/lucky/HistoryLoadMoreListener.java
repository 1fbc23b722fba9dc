package com.lorvario.pay.lucky;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;
import com.lorvario.pay.lucky.model.LuckyRecord;

/**
 * Asks for the page after the last loaded record, using its ltyId and createTime as the cursor.
 */
class HistoryLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
	
	private final LuckyHistoryListActivity activity;

	HistoryLoadMoreListener(LuckyHistoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		// Nothing is loaded while the list is empty, because there is no cursor yet.
		if ( activity.adapter.getCount() > 0 ) {

			LuckyRecord lastRecord = activity.adapter
					.getItemAt( activity.adapter.getCount() - 1 );

			activity.loadHistory( lastRecord.ltyId, lastRecord.createTime, 1 );
		}

	}
}
