/*
 * Background job that requests the account home data using the trade params cached in preferences.
 * It parses the JSON reply into the activity's accountAssets and posts showAssetsRunnable to the
 * activity's handler, which renders the result. Any exception, including a parse error, is only
 * logged, so nothing is posted in that case.
 */
package com.lorvario.trade;

import android.util.Log;

import com.lorvario.http.tjrcpt.AccountApi;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.trade.entity.TradeParams;
import com.lorvario.trade.support.TradePrefs;

import org.json.JSONObject;

/**
 * 异步获取账户基本信息
 */
class StockAssetsRequestTask implements Runnable {

	final StockAssetsActivity activity;

	StockAssetsRequestTask(StockAssetsActivity stockAssetsActivity) {
		activity = stockAssetsActivity;
	}

	@Override
	public void run() {
		try {
			// 获取缓存参数
			TradeParams params = TradePrefs.loadParams(activity);
			String str = AccountApi
					.getInstance()
					.requestHome(
							activity.getApp().getClientId(), params.userId, params.sessionId, params.userToken, params.clientId, params.tjrToken);
			Log.d("result", "result2==" + str);
			JSONObject pJson = new JSONObject(str);
			// 得到返回结果
			activity.accountAssets = activity.assetsParser
					.parse(pJson);
			// accountAssets is assigned before the post, so the posted runnable reads the new
			// result.
			activity.handler.post(activity.showAssetsRunnable);
		} catch (Exception e) {
			HttpLogger.log(2,
					"Exception is " + e.getMessage());
		}
	}
}
