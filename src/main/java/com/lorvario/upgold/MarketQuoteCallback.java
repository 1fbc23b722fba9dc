/*
 * Handles the landscape screen's quote reply. It posts a price-view update to the UI handler. If a
 * current market is set, it requests tick and minute data for that market and passes the same
 * quote object along. When logged in, it also queries current holdings so the charts can draw
 * average-price lines. Failed replies do nothing.
 */
package com.lorvario.upgold;

import com.lorvario.MainApplication;
import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.UPMarketManager;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.sdk.market.UPMarketResponse;
import com.velrodor.tradesdk.UPGoldTradeManager;

class MarketQuoteCallback implements UPMarketCallback {
    final UPGoldHomeLandActivity activity;

    MarketQuoteCallback(UPGoldHomeLandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(UPMarketResponse response) {
        if (response.isSuccessful()) {
            UPMarketData marketDatas = response.getData();
            UPGoldHomeLandActivity.uiHandler.post(new UpdatePriceViewsRunnable(this, marketDatas));
            if (this.activity.getCurrentMarket() != null) {
                // setCode is parsed as a short, so a non-numeric value throws
                // NumberFormatException here.
                UPMarketParam param = new UPMarketParam(Short.parseShort(this.activity.getCurrentMarket().setCode), this.activity.getCurrentMarket().code);
                UPMarketManager.requestStockTickData(this.activity.getApp(), param, new TickDataCallback(this, marketDatas));
                UPMarketManager.requestStockMinuteData(this.activity.getApp(), param, new MinuteDataCallback(this, marketDatas));
            }
            if (MainApplication.upGoldLoggedIn) {
                UPGoldTradeManager.getTradeManager(this.activity.getApp()).upGoldQueryCurrHold(0, new HoldInfoCallback(this));
            }
        }
    }
}
