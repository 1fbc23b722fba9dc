/*
 * Applies the position-detail result. On success it processes the update parameters and, if
 * positions has at least one entry, replaces activity.hold with the first entry and redisplays it.
 * It then loads the price unless it is already loaded. On failure it dismisses progress and passes
 * the code and message to TradeErrorHandler; a null result does nothing.
 */
package com.lorvario.trade;

import android.text.TextUtils;

import com.lorvario.trade.support.TradeErrorHandler;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理持仓明细返回结果
 */
class StockInfoResultHandler implements Runnable {
	final StockInfoActivity activity;

	StockInfoResultHandler(StockInfoActivity stockInfoActivity) {
		activity = stockInfoActivity;
	}

	@Override
	public void run() {
		if (activity.positionResult != null) {
			if (activity.positionResult.isSuccess()) {
				String json = activity.positionResult.data;
				if (!TextUtils.isEmpty(json)) {
					try {
						JSONObject data = new JSONObject(json);
						AppUtils.handleUpdateJson(activity, data,
								activity.jsonParser);
						if (JsonParamUtil.hasNonEmptyString(data,
								"positions")) {
							JSONArray positions = data
									.getJSONArray("positions");
							// Only index 0 is read; extra entries are ignored, and an empty array
							// keeps the current hold.
							if (positions != null
									&& positions.length() > 0) {
								activity.hold = activity.holdParser
										.parse(positions
												.getJSONObject(0));
								activity.showHold();
							}
						}
					} catch (Exception e) {
					}
				}
				// Runs even if parsing above failed, so either a price load or a progress
				// dismissal still follows.
				if (!activity.priceLoaded) {
					activity.loadHoldPrice();
				} else {
					activity.dismissProgress();
				}
			} else {
				activity.dismissProgress();
				new TradeErrorHandler(activity, activity.positionResult.resultCode,
						activity.positionResult.message, activity
								.getApp().getCurrentUser().getUserId()).handle();
			}
		}
	}
}
