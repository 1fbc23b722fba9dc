/*
 * Merges one page of entrust orders into the history list, replacing the data on page one and
 * appending it otherwise, and then sets the load-more state. On failure it steps pageNum back and
 * passes the error to the shared handler.
 */
package com.lorvario.upgold;

import com.lorvario.http.util.HttpLogger;
import com.lorvario.upgold.helper.GoldTradeUtils;
import com.velrodor.tradesdk.callback.UPGoldDataCallback;
import com.velrodor.tradesdk.callback.UPGoldResponse;
import com.velrodor.tradesdk.moudle.UPGoldEntrustOrder;

import java.util.List;

class HisOrderDataCallback implements
		UPGoldDataCallback<List<UPGoldEntrustOrder>> {
	final UPGoldHisOrderActivity activity;

	HisOrderDataCallback(UPGoldHisOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(UPGoldResponse<List<UPGoldEntrustOrder>> response) {
		activity.dismissProgressDialog();
		if (response != null) {
			if (activity.pageNum == 1) {
				activity.adapter.setData(response.getResult());
			} else {
				activity.adapter.appendData(response.getResult());
			}
			// Page one resets load-more and checks the adapter's whole count against pageSize; for
			// example, with a pageSize of 20, 7 rows give true. Later pages check only the new
			// rows, and a null result counts as short.
			if (activity.pageNum == 1) {
				activity.listView.resetLoadMore();
				activity.listView.setLoadMoreState(response.isSuccess(),
						activity.adapter.getCount() < activity.pageSize);
			} else {
				activity.listView.setLoadMoreState(
						response.isSuccess(),
						response.getResult() == null
								|| response.getResult().size() < activity.pageSize);
			}
			if (!response.isSuccess()) {
				// Reverses the load-more increment so that the failed page is requested again next
				// time.
				if (activity.pageNum > 1) {
					activity.pageNum--;
				}
				GoldTradeUtils.handleError(activity,
						response.getErrorCode(), response.getError());
			}
		} else {
			// A null response shows only a generic toast and leaves the list and pageNum
			// untouched.
			HttpLogger.showToast(activity, "出了点问题,请稍候再试~",
					android.view.Gravity.CENTER);
		}
	}
}
