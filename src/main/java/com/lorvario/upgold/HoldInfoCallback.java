/*
 * Handles the current-holdings reply requested by the quote callback. For each holding whose
 * product code matches the market now shown, it copies the position's average price onto the
 * minute and kline charts as a buy or sell average. Type 1 sets buyAvgPrice and type 2 sets
 * sellAvgPrice. Other types and failed replies change nothing, and a chart that is null is
 * skipped.
 */
package com.lorvario.upgold;

import android.util.Log;

import com.lorvario.http.util.HttpLogger;
import com.velrodor.tradesdk.callback.UPGoldDataCallback;
import com.velrodor.tradesdk.callback.UPGoldResponse;
import com.velrodor.tradesdk.moudle.UPGoldHoldInfo;

import java.util.List;

class HoldInfoCallback implements UPGoldDataCallback<List<UPGoldHoldInfo>> {
    final MarketQuoteCallback callback;

    HoldInfoCallback(MarketQuoteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(UPGoldResponse<List<UPGoldHoldInfo>> response) {
        if (response.isSuccess()) {
            List<UPGoldHoldInfo> upGoldHoldInfos = response.getResult();
            // With no current market, code stays empty and equals() is called on it, so a null
            // proCode does not throw here and only holdings whose proCode is the same empty string
            // can match.
            String code = "";
            if (this.callback.activity.getCurrentMarket() != null) {
                code = this.callback.activity.getCurrentMarket().code;
            }
            for (UPGoldHoldInfo entity : upGoldHoldInfos) {
                if (code.equals(entity.proCode)) {
                    HttpLogger.log(Log.VERBOSE, "code is " + code + " holdInfos is " + entity.proCode);
                    // If several matching holdings share a type, the last one in the list wins,
                    // because each one simply overwrites the field.
                    switch (entity.type) {
                        case 1:
                            if (this.callback.activity.minuteView != null) {
                                this.callback.activity.minuteView.buyAvgPrice = entity.posiAvePri;
                            }
                            if (this.callback.activity.klineView != null) {
                                this.callback.activity.klineView.buyAvgPrice = entity.posiAvePri;
                            }
                            break;
                        case 2:
                            if (this.callback.activity.minuteView != null) {
                                this.callback.activity.minuteView.sellAvgPrice = entity.posiAvePri;
                            }
                            if (this.callback.activity.klineView != null) {
                                this.callback.activity.klineView.sellAvgPrice = entity.posiAvePri;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
