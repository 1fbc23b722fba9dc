/*
 * Handles the minute-chart reply requested by BuyQuoteCallback. It sums the market's trading
 * periods into a total minute count and gives the periods and minute data to the activity's
 * klineView. It calls countResponse whether or not the request succeeded.
 */
package com.lorvario.upgold;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketManager;
import com.velrodor.sdk.market.UPMarketResponse;

class BuyMinuteDataCallback implements UPMarketCallback {
    final BuyQuoteCallback quoteCallback;

    BuyMinuteDataCallback(BuyQuoteCallback quoteCallback) {
        this.quoteCallback = quoteCallback;
    }

    @Override
    public void onResponse(UPMarketResponse resp) {
        if (resp.isSuccessful()) {
            short[][] tradePeriod = UPMarketManager.getMarketTradePeriod(Short.valueOf(quoteCallback.activity.getMarketInfo().setCode).shortValue());
            int maxMinute = 0;
            // Each row is read as a start and end pair, so periods {570,690} and {780,900} add up
            // to 120+120=240 minutes.
            for (int i = 0; i < tradePeriod.length; i++) {
                maxMinute += tradePeriod[i][1] - tradePeriod[i][0];
            }
            // 交易时长变化时需要重新布局
            boolean minuteChanged = quoteCallback.activity.klineView.totalMinutes != maxMinute;
            quoteCallback.activity.klineView.totalMinutes = maxMinute;
            quoteCallback.activity.klineView.tradePeriods = tradePeriod;
            if (minuteChanged) {
                quoteCallback.activity.klineView.requestLayout();
            }
            // totalMinutes and tradePeriods are assigned before setMinuteData, so the data is
            // applied against the current periods.
            quoteCallback.activity.klineView.setMinuteData(resp.getMinuteDataList(), quoteCallback.activity.marketData);
        }
        quoteCallback.activity.countResponse();
    }
}
