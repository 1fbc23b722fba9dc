/*
 * Background job that requests position details for the held stock's code, using the cached trade
 * params and an empty string as the second-to-last argument. It parses the reply into
 * positionResult and posts showPositionRunnable to the activity's handler. Any failure, whether in
 * the request or the JSON, is logged, and a runnable is posted that dismisses progress and passes
 * the exception to HttpErrorHandler.
 */
package com.lorvario.trade;

import android.util.Log;

import com.lorvario.http.tjrcpt.AccountApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.trade.entity.TradeParams;
import com.lorvario.trade.support.TradePrefs;

import org.json.JSONObject;

/**
 * 获取持仓明细
 */
class StockInfoRequestTask implements Runnable {
	final StockInfoActivity activity;

	StockInfoRequestTask(StockInfoActivity stockInfoActivity) {
		activity = stockInfoActivity;
	}

	@Override
	public void run() {
		try {
			// 获取参数
			TradeParams params = TradePrefs.loadParams(activity);
			String str = AccountApi
					.getInstance()
					.requestPosition(activity.getApp().getClientId(),
							params.userId, params.sessionId, params.userToken,
							params.clientId, params.tjrToken, "",
							activity.hold.stockCode);
			Log.d("result", "result2==" + str);
			JSONObject data = new JSONObject(str);
			// positionResult is assigned before the post, so the posted runnable reads it.
			activity.positionResult = activity.resultParser.parse(data);
			// On an exception the progress is dismissed and the failure shown instead.
			activity.handler.post(activity.showPositionRunnable);
		} catch (final Exception e) {
			HttpLogger.log(2, "Exception is "
					+ e.getMessage());
			// The error path also goes through the handler, and e is final so that the anonymous
			// runnable can capture it.
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					activity.dismissProgress();
					HttpErrorHandler.handle(activity, e);
				}
			});
		}		
	}
}
