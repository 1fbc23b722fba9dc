/*
 * The activity's pageNum names the page this answer belongs to; the list view's refresh state ends
 * in both outcomes.
 */
package com.lorvario.upgold;

import com.lorvario.upgold.helper.GoldTradeUtils;
import com.velrodor.tradesdk.callback.UPGoldDataCallback;
import com.velrodor.tradesdk.callback.UPGoldResponse;
import com.velrodor.tradesdk.moudle.UPGoldExchBalInfo;

import java.util.List;

/**
 * Feeds one page of today's transfers into the transfer list: page 1 replaces it, later pages
 * append.
 */
class ExchBalCallback implements UPGoldDataCallback<List<UPGoldExchBalInfo>> {
	final UPGoldCurrTransferActivity activity;

	ExchBalCallback(UPGoldCurrTransferActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(UPGoldResponse<List<UPGoldExchBalInfo>> response) {
		if (activity.pageNum == 1) {
			activity.adapter.setData(response.getResult());
			activity.listView.resetLoadMore();
		} else {
			activity.adapter.appendData(response.getResult());
		}
		activity.listView.onRefreshComplete();
		// Further pages stay possible only after success and end when the page is null or shorter
		// than pageSize; for example, pageSize 20 with 12 rows is the last page.
		activity.listView.setLoadMoreState(response.isSuccess(),
				response.getResult() == null || response.getResult().size() < activity.pageSize);
		if (!response.isSuccess()) {
			// After a failed later page, pageNum steps back to the last page that loaded; page 1
			// is never lowered.
			if (activity.pageNum > 1) {
				activity.pageNum--;
			}
			GoldTradeUtils.handleError(activity, response.getErrorCode(), response.getError());
		}
	}
}
