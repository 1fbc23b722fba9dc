/*
 * Handles the holdings-list reply for the assets screen. On success it stores the list on the
 * activity and hands it to the asset adapter. On failure it records the error message and code.
 * onRequestFinished runs on both paths.
 */
package com.lorvario.upgold;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.velrodor.tradesdk.callback.UPGoldDataCallback;
import com.velrodor.tradesdk.callback.UPGoldResponse;
import com.velrodor.tradesdk.moudle.UPGoldHoldInfo;

import java.util.ArrayList;
import java.util.List;

class HoldListCallback implements UPGoldDataCallback<List<UPGoldHoldInfo>> {
    final UPGoldMyAssetsActivity activity;

    HoldListCallback(UPGoldMyAssetsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(UPGoldResponse<List<UPGoldHoldInfo>> response) {
        Log.i("UPGoldMyAssetsActivity", "UPGoldMyAssetsActivity--->持仓记录 JSON.toJSON(upGoldResponse.getResult()) = " + JSON.toJSON(response.getResult()));
        if (response.isSuccess()) {
            // The cast to ArrayList throws ClassCastException if the result is some other List
            // type.
            this.activity.holdInfos = (ArrayList) response.getResult();
            this.activity.assetAdapter.setHoldInfos(this.activity.holdInfos);
        } else {
            this.activity.pendingTarget = response.getError();
            this.activity.pendingType = response.getErrorCode();
        }
        this.activity.onRequestFinished();
    }
}
