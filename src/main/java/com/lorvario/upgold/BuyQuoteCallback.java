/*
 * Processes the quote snapshot for the buy screen. It stores the data on the activity, shows the
 * current price, change and change ratio with rise or fall colours, and fills the five-level panel
 * and the limit prices. While the running flag is set, it also prefills the order price. On
 * success it then starts tick and minute requests, and their callbacks each call countResponse
 * too, so one successful round makes three countResponse calls.
 */
package com.lorvario.upgold;

import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.util.AppUtils;
import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketManager;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.sdk.market.UPMarketResponse;

class BuyQuoteCallback implements UPMarketCallback {

    final UPGoldBuyActivity activity;

    BuyQuoteCallback(UPGoldBuyActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResponse(UPMarketResponse resp) {
        if (resp.isSuccessful()) {
            activity.marketData = resp.getData();
            // With no data, the tick and minute requests are never made. pendingResponses is set
            // to 3 before a single countResponse call, and the method returns without touching the
            // views.
            if (activity.marketData == null) {
                activity.pendingResponses = 3;
                activity.countResponse();
                return;
            }
            activity.currPriceView.setText(QuoteUtils.formatDecimal(activity.priceDecimals, activity.marketData.nowPrice));
            // A price at or above the previous settlement price is coloured as a rise (sign 1.0),
            // and anything below as a fall (sign -1.0).
            if (activity.marketData.nowPrice >= activity.marketData.ySettlementPrice)
                activity.currPriceView.setTextColor(AppUtils.getChangeTextColor(activity.getActivityContext(), 1.0));
            else
                activity.currPriceView.setTextColor(AppUtils.getChangeTextColor(activity.getActivityContext(), -1.0));
            activity.amountView.setText(AppUtils.getSignPrefix(activity.marketData.changeValue) + activity.marketData.changeValue);
            activity.amountView.setTextColor(AppUtils.getChangeTextColor(activity.getActivityContext(), activity.marketData.changeValue));
            // changeRatio is multiplied by 100 before formatting to two decimals with a percent
            // sign, so 0.0123 is shown as 1.23 with its sign.
            activity.rateView.setText(QuoteUtils.formatSignedDecimal(2, activity.marketData.changeRatio * 100, true) + "%");
            activity.rateView.setTextColor(AppUtils.getChangeTextColor(activity.getActivityContext(), activity.marketData.changeRatio));

            if (activity.chartPanel != null) {
                activity.chartPanel.setFiveLevelData(activity.marketData.buyOrderPrice, activity.marketData.buyOrderVol, activity.marketData.sellOrderPrice, activity.marketData.sellOrderVol, activity.priceDecimals, activity.marketData.ySettlementPrice);
            }
            activity.limitUpPriceText.setText(QuoteUtils.formatDecimal(activity.priceDecimals, activity.marketData.limitUpPrice));
            activity.limitDownPriceText.setText(QuoteUtils.formatDecimal(activity.priceDecimals, activity.marketData.limitDownPrice));
            activity.currPriceText.setText(QuoteUtils.formatDecimal(activity.priceDecimals, activity.marketData.nowPrice));

            // running works as a one-shot flag: only the first successful quote while it is set
            // fills priceEdit, and clearing it stops later quotes from calling setText on that
            // field.
            if (activity.running) {
                // For the two listed exchType codes the first sell-order price is used, and for
                // every other code the first buy-order price. The cursor is then moved to the end
                // of the text.
                if ("4041".equals(activity.exchType) || "4044".equals(activity.exchType)) {
                    activity.priceEdit.setText(QuoteUtils.formatDecimal(activity.priceDecimals, activity.marketData.sellOrderPrice[0]));
                } else {
                    activity.priceEdit.setText(QuoteUtils.formatDecimal(activity.priceDecimals, activity.marketData.buyOrderPrice[0]));
                }
                activity.priceEdit.setSelection(activity.priceEdit.length());
                activity.running = false;
            }

            // Both follow-up callbacks hold this callback, not the activity, and reach the
            // activity through it.
            UPMarketParam param = new UPMarketParam(Short.parseShort(activity.getMarketInfo().setCode), activity.getMarketInfo().code);
            UPMarketManager.requestStockTickData(activity.getActivityContext(), param, new BuyTickDataCallback(this));
            UPMarketManager.requestStockMinuteData(activity.getActivityContext(), param, new BuyMinuteDataCallback(this));
        }
        activity.countResponse();
    }
}
