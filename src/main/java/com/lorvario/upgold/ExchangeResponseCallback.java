/*
 * Handles the reply to loading a further page of today's trades for the load-more listener. It
 * appends rows on success, passes errors to the shared handler, and updates the list's load-more
 * state.
 */
package com.lorvario.upgold;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lorvario.upgold.helper.GoldTradeUtils;
import com.velrodor.tradesdk.callback.UPGoldDataCallback;
import com.velrodor.tradesdk.callback.UPGoldResponse;
import com.velrodor.tradesdk.moudle.UPGoldExchInfo;

import java.util.List;

class ExchangeResponseCallback implements UPGoldDataCallback<List<UPGoldExchInfo>> {
	/**
	 * The activity's adapter, list view and page counter are reached through owner.
	 */
	final ListLoadMoreListener owner;

	ExchangeResponseCallback(ListLoadMoreListener owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(UPGoldResponse<List<UPGoldExchInfo>> response) {
		Log.i("MainActivity", "UPGoldCurrentExchangeActivity--->" + "当日成交 加载 JSON.toJSONString(response.getResult()) =  "
				+ JSON.toJSONString(response.getResult()));
		if (response.isSuccess()) {
			owner.activity.adapter.appendData(response.getResult());
			// The counter advances only after a successful append, so a failed load leaves it
			// where it was.
			owner.activity.pageNum++;
		} else {
			GoldTradeUtils.handleError(owner.activity, response.getErrorCode(),
					response.getError());
		}
		// Uses the same test as the refresh callback: true only for a non-null result of fewer
		// than 20 rows.
		owner.activity.listView
				.setLoadMoreState(
						response.isSuccess(),
						response.getResult() != null
								&& response.getResult().size() < 20);
	}
}
