/*
 * Feeds a successful kline reply to the landscape chart, paired with the request enum looked up
 * from the activity's currentType minute count. A failed reply is dropped with no logging or
 * retry.
 */
package com.lorvario.upgold;

import android.util.Log;

import com.lorvario.http.tjrcpt.WeipanHttp;
import com.lorvario.http.util.HttpLogger;
import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketResponse;

class KLineDataCallback implements UPMarketCallback {
    final UPGoldHomeLandActivity activity;

    KLineDataCallback(UPGoldHomeLandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(UPMarketResponse response) {
        if (response.isSuccessful()) {
            HttpLogger.log(Log.VERBOSE, " Land K线 " + response.getKLineDataList().size());
            this.activity.klineView.setKlineData(response.getKLineDataList(), WeipanHttp.KlineReqEnum.getKlineReqEnumByMinute(this.activity.currentType));
        }
    }
}
