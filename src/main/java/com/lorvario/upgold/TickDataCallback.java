/*
 * On a successful tick-data reply, posts the reply to the UI handler along with this callback,
 * which carries the quote object captured earlier. Failed replies are dropped.
 */
package com.lorvario.upgold;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.UPMarketResponse;

class TickDataCallback implements UPMarketCallback {
    final MarketQuoteCallback callback;
    final UPMarketData data;

    TickDataCallback(MarketQuoteCallback callback, UPMarketData data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void onResponse(UPMarketResponse response) {
        if (response.isSuccessful()) {
            UPGoldHomeLandActivity.uiHandler.post(new TickDataRunnable(this, response));
        }
    }
}
