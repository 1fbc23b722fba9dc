/*
 * Handles one page of fills, closing the progress dialog in both outcomes; pages are fixed at 20
 * rows to match HistoryExchangeLoadMoreTask.
 */
package com.lorvario.upgold;

import com.lorvario.upgold.helper.GoldTradeUtils;
import com.velrodor.tradesdk.callback.UPGoldDataCallback;
import com.velrodor.tradesdk.callback.UPGoldResponse;
import com.velrodor.tradesdk.moudle.UPGoldExchInfo;

import java.util.List;

/**
 * Fills the fill-history list: page 1 replaces it, later pages append to it.
 */
class HistoryExchangeQueryCallback implements UPGoldDataCallback<List<UPGoldExchInfo>> {
	final UPGoldHistoryExchangeActivity activity;

	HistoryExchangeQueryCallback(UPGoldHistoryExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(UPGoldResponse<List<UPGoldExchInfo>> response) {
		activity.dismissProgressDialog();
		if (activity.pageIndex == 1) {
			activity.historyAdapter.setData(response.getResult());
			activity.listView.resetLoadMore();
		} else {
			activity.historyAdapter.appendData(response.getResult());
		}
		// A page under 20 rows, or none at all, ends loading; a failure turns load-more off as
		// well.
		activity.listView.setLoadMoreState(response.isSuccess(),
				response.getResult() == null || response.getResult().size() < 20);
		if (!response.isSuccess()) {
			// HistoryExchangeLoadMoreTask raised pageIndex before the request, so lowering it here
			// makes the next load-more ask again for the failed page.
			if (activity.pageIndex > 1) {
				activity.pageIndex--;
			}
			GoldTradeUtils.handleError(activity, response.getErrorCode(), response.getError());
		}
	}
}
