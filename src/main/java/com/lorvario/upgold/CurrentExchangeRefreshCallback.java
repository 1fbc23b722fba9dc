/*
 * Handles the reply to a refresh of today's trades: it hides the progress dialog, replaces the
 * list data on success or hands the error to the shared handler, and then ends the pull-to-refresh
 * and sets the list's load-more state.
 */
package com.lorvario.upgold;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lorvario.upgold.helper.GoldTradeUtils;
import com.velrodor.tradesdk.callback.UPGoldDataCallback;
import com.velrodor.tradesdk.callback.UPGoldResponse;
import com.velrodor.tradesdk.moudle.UPGoldExchInfo;

import java.util.List;

class CurrentExchangeRefreshCallback implements UPGoldDataCallback<List<UPGoldExchInfo>> {
	final UPGoldCurrentExchangeActivity activity;

	CurrentExchangeRefreshCallback(UPGoldCurrentExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(UPGoldResponse<List<UPGoldExchInfo>> response) {
		activity.dismissProgressDialog();
		Log.i("MainActivity", "UPGoldCurrentExchangeActivity--->" + "当日成交 刷新 response.result =  "
				+ JSON.toJSONString(response.getResult()));
		if (response.isSuccess()) { // 成功
			activity.adapter.setData(response.getResult());
			// The page counter moves only on success, so the next load-more asks for the page
			// after the one now shown.
			activity.pageNum++;
		} else {// 错误
			GoldTradeUtils.handleError(activity, response.getErrorCode(),
					response.getError());
		}
		activity.listView.onRefreshComplete();
		// The second argument is true only for a non-null result of fewer than 20 rows; for
		// example, 12 rows give true, while 20 rows or a null result give false.
		activity.listView
				.setLoadMoreState(
						response.isSuccess(),
						response.getResult() != null
								&& response.getResult().size() < 20);
	}
}
