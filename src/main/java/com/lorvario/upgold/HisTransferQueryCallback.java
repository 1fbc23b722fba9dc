/*
 * Handles one page answer for the transfer-history screen, where pageIndex names the page; the
 * progress dialog closes in both outcomes.
 */
package com.lorvario.upgold;

import com.lorvario.upgold.helper.GoldTradeUtils;
import com.velrodor.tradesdk.callback.UPGoldDataCallback;
import com.velrodor.tradesdk.callback.UPGoldResponse;
import com.velrodor.tradesdk.moudle.UPGoldExchBalInfo;

import java.util.List;

/**
 * Fills the transfer-history list: page 1 replaces it, later pages append to it.
 */
class HisTransferQueryCallback implements UPGoldDataCallback<List<UPGoldExchBalInfo>> {
	final UPGoldHisTransferActivity activity;

	HisTransferQueryCallback(UPGoldHisTransferActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(UPGoldResponse<List<UPGoldExchBalInfo>> response) {
		activity.dismissProgressDialog();
		if (activity.pageIndex == 1) {
			activity.transferAdapter.setData(response.getResult());
			activity.listView.resetLoadMore();
		} else {
			activity.transferAdapter.appendData(response.getResult());
		}
		// Load-more stays on only after success and stops when the page is null or smaller than
		// pageSize, for example 7 rows of 20.
		activity.listView.setLoadMoreState(response.isSuccess(),
				response.getResult() == null || response.getResult().size() < activity.pageSize);
		if (!response.isSuccess()) {
			// On failure, a later page is rolled back so pageIndex names the last page that
			// loaded; page 1 stays 1.
			if (activity.pageIndex > 1) {
				activity.pageIndex--;
			}
			GoldTradeUtils.handleError(activity, response.getErrorCode(), response.getError());
		}
	}
}
