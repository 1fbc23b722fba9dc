/*
 * Passes tick data to the chart panel's detail view when the panel exists, using the quote's price
 * decimals and previous settlement price. It always calls countResponse, so a failed tick request
 * still counts as a finished response.
 */
package com.lorvario.upgold;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketResponse;

class BuyTickDataCallback implements UPMarketCallback {
    final BuyQuoteCallback quoteCallback;

    BuyTickDataCallback(BuyQuoteCallback quoteCallback) {
        this.quoteCallback = quoteCallback;
    }

    @Override
    public void onResponse(UPMarketResponse resp) {
        if (resp.isSuccessful()) {
            // marketData is read here without a null check; BuyQuoteCallback issues this request
            // only after finding marketData non-null.
            if (quoteCallback.activity.chartPanel != null) {
                quoteCallback.activity.chartPanel.setDetailData(resp.getTickDataList(), quoteCallback.activity.priceDecimals, quoteCallback.activity.marketData.ySettlementPrice);
            }
        }
        quoteCallback.activity.countResponse();
    }
}
