/*
 * Handles the quote reply for the assets screen. It keeps the full quote list on the activity,
 * fills priceMap with each code's current price and passes that map to the asset adapter. A reply
 * that is unsuccessful, null or empty instead sets a fixed error text and the reply's error code.
 * Both paths end in onRequestFinished.
 */
package com.lorvario.upgold;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.UPMarketResponse;

import java.util.ArrayList;

class AssetQuoteCallback implements UPMarketCallback {
    final UPGoldMyAssetsActivity activity;

    AssetQuoteCallback(UPGoldMyAssetsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(UPMarketResponse response) {
        Log.i("UPGoldMyAssetsActivity", "UPGoldMyAssetsActivity--->黄金简版行情 当前价格 JSON.toJSON(response.getDataList()) = " + JSON.toJSON(response.getDataList()));
        if (!response.isSuccessful() || response.getDataList() == null || response.getDataList().size() == 0) {
            this.activity.pendingTarget = "未知错误";
            this.activity.pendingType = response.getErrorCode();
        } else {
            this.activity.marketDatas = (ArrayList) response.getDataList();
            for (UPMarketData entity : response.getDataList()) {
                // Entries with an empty code or a price of exactly zero are skipped, so a zero
                // quote never overwrites a price already stored for that code.
                if (!TextUtils.isEmpty(entity.code) && 0.0d != entity.nowPrice) {
                    this.activity.priceMap.put(entity.code, entity.nowPrice);
                }
            }
            // priceMap belongs to the activity and is not cleared here. The adapter is updated
            // only when the map holds at least one price, from this reply or an earlier one.
            if (this.activity.priceMap.size() != 0) {
                this.activity.assetAdapter.setNowPriceMap(this.activity.priceMap);
            }
            Log.i("UPGoldMyAssetsActivity", "当前价格 UPGoldMyAssetsActivity--->黄金简版行情 当前价格 nowPriceMap = " + this.activity.priceMap);
        }
        this.activity.onRequestFinished();
    }
}
