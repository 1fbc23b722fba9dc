/*
 * Receives one page of settlement records and merges it into the list: page one replaces the
 * adapter's data and resets load-more, and later pages are appended. A failed page steps pageNum
 * back so that the next load-more asks for it again.
 */
package com.lorvario.upgold;

import android.view.Gravity;

import com.lorvario.upgold.helper.GoldTradeUtils;
import com.lorvario.util.AppUtils;
import com.velrodor.tradesdk.callback.UPGoldDataCallback;
import com.velrodor.tradesdk.callback.UPGoldResponse;
import com.velrodor.tradesdk.moudle.UPGoldHisBalInfo;

import java.util.List;

class DaySettlementDataCallback implements
		UPGoldDataCallback<List<UPGoldHisBalInfo>> {

	final UPGoldDaySettlementActivity activity;

	DaySettlementDataCallback(UPGoldDaySettlementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(
			UPGoldResponse<List<UPGoldHisBalInfo>> response) {
		activity.dismissProgressDialog();
		if (response != null) {
			if (activity.pageNum == 1) {
				activity.adapter.setData(response.getResult());
			} else {
				activity.adapter.appendData(response.getResult());
			}
			// Page one compares the adapter's whole count with pageSize. Later pages compare only
			// the rows just received, and a null result counts as a short page.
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
				// This undoes the increment made by the load-more listener; page one is never
				// decremented.
				if (activity.pageNum > 1) {
					activity.pageNum--;
				}
				GoldTradeUtils.handleError(activity,
						response.getErrorCode(), response.getError());
			}
		} else {
			// A null response only shows a generic toast and leaves the adapter, the list state
			// and pageNum unchanged.
			AppUtils.showToastWithGravity(activity, "出了点问题,请稍候再试~",
					Gravity.CENTER);
		}
	}

}
