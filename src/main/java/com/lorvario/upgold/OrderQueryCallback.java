/*
 * Handles a page of entrust orders from the trade SDK for the owning activity: page 1 replaces the
 * adapter data, later pages are appended, and the list is told whether more can load. It reads the
 * activity's pageNum and pageSize, so pageNum must be set before the query is sent; when a later
 * page fails, pageNum is stepped back so the next load-more asks for that page again.
 */
package com.lorvario.upgold;

import android.view.Gravity;

import com.lorvario.http.util.HttpLogger;
import com.lorvario.upgold.helper.GoldTradeUtils;
import com.velrodor.tradesdk.callback.UPGoldDataCallback;
import com.velrodor.tradesdk.callback.UPGoldResponse;
import com.velrodor.tradesdk.moudle.UPGoldEntrustOrder;

import java.util.List;

class OrderQueryCallback implements UPGoldDataCallback<List<UPGoldEntrustOrder>> {

	final UPGoldCurrOrderActivity activity;
	
	OrderQueryCallback(UPGoldCurrOrderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(UPGoldResponse<List<UPGoldEntrustOrder>> response) {

		if (response != null) {
			if (activity.pageNum == 1) {
				activity.adapter.setData(response.getResult());
			} else {
				activity.adapter.appendData(response.getResult());
			}
			activity.listView.onRefreshComplete();
			if (activity.pageNum == 1) {
				activity.listView.resetLoadMore();
				// More loading stays possible only while a full page comes back; with pageSize 20,
				// a null result or 12 rows marks the end.
				activity.listView.setLoadMoreState(response.isSuccess(),
						response.getResult() == null
								|| response.getResult().size() < activity.pageSize);
			} else {
				activity.listView
						.setLoadMoreState(response.isSuccess(),
								response.getResult() == null
										|| response.getResult().size() < activity.pageSize);
			}
			if (!response.isSuccess()) {
				if (activity.pageNum > 1) {
					activity.pageNum--;
				}
				GoldTradeUtils.handleError(activity, response.getErrorCode(),
						response.getError());
			}
		} else {
			HttpLogger.showToast(activity, "出了点问题,请稍候再试~",
                    Gravity.CENTER);
		}

	
}
}
