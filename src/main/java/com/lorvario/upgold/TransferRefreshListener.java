/*
 * Pull-to-refresh hook for the current-transfer screen: it sets the activity's shared pageNum back
 * to 1 before querying, so loading starts again from the first page.
 */
package com.lorvario.upgold;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TransferRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final UPGoldCurrTransferActivity activity;

	TransferRefreshListener(UPGoldCurrTransferActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageNum = 1;
		activity.queryCurrTransfer();
	}
}
