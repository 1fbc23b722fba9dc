/*
 * After a successful minute-data reply, sums the market's trading minutes from its trade periods
 * and stores both the total and the periods on the minute view. It then posts the reply to the UI
 * handler to be drawn.
 */
package com.lorvario.upgold;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.UPMarketManager;
import com.velrodor.sdk.market.UPMarketResponse;

class MinuteDataCallback implements UPMarketCallback {
    final MarketQuoteCallback callback;
    final UPMarketData data;

    MinuteDataCallback(MarketQuoteCallback callback, UPMarketData data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void onResponse(UPMarketResponse resposne) {
        if (resposne.isSuccessful()) {
            short[][] timeShare = UPMarketManager.getMarketTradePeriod(Short.valueOf(this.callback.activity.getCurrentMarket().setCode).shortValue());
            int tradetimes = 0;
            // i[1] - i[0] is added for each period, so periods {540,690} and {810,900} give 150 +
            // 90 = 240.
            for (short[] i : timeShare) {
                tradetimes += i[1] - i[0];
            }
            this.callback.activity.minuteView.totalMinutes = tradetimes;
            this.callback.activity.minuteView.tradePeriods = timeShare;
            UPGoldHomeLandActivity.uiHandler.post(new MinuteDataRunnable(this, resposne));
        }
    }
}
