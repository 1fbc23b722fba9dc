/*
 * Builds a map from product code to poundageRatio out of the market-info list and gives it to the
 * assets adapter. A failure, a null list or a successful but empty list all take the else branch,
 * which stores the error in pendingTarget and pendingType. onRequestFinished is called in every
 * case.
 */
package com.lorvario.upgold;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.velrodor.tradesdk.callback.UPGoldDataCallback;
import com.velrodor.tradesdk.callback.UPGoldResponse;
import com.velrodor.tradesdk.moudle.UPGoldMarketInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MyAssetsMarketInfoCallback implements
		UPGoldDataCallback<List<UPGoldMarketInfo>> {

	final UPGoldMyAssetsActivity activity;

	MyAssetsMarketInfoCallback(UPGoldMyAssetsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(UPGoldResponse<List<UPGoldMarketInfo>> response) {
		Log.i("UPGoldMyAssetsActivity", "UPGoldMyAssetsActivity--->市场信息 JSON.toJSON(response.getResult()) = "+JSON.toJSON(response.getResult()));
		if (response.isSuccess() && response.getResult() != null
				&& response.getResult().size() != 0) {
			Map<String, Double> poundageRatioMap = new HashMap<String, Double>();
			for (UPGoldMarketInfo item : response.getResult()) {
				// Entries with an empty code or a ratio of exactly zero are skipped, and a later
				// entry with the same code replaces an earlier one.
				if (!TextUtils.isEmpty(item.code)
						&& 0D != item.poundageRatio) {
					poundageRatioMap.put(item.code, item.poundageRatio);
				}
			}
			// When no entry qualifies, setPoundageRatioMap is not called, and no error is recorded
			// either.
			if (poundageRatioMap.size() > 0) {
				activity.assetAdapter
						.setPoundageRatioMap(poundageRatioMap);
			}

        } else {
			activity.pendingTarget = response.getError();
			activity.pendingType = response.getErrorCode();
		}

		activity.onRequestFinished();

	}
}
