/*
 * Runs on the UI thread to refresh the landscape quote header from one quote. It sets the price,
 * change amount, change ratio and trade status text, colouring each through getChangeTextColor. It
 * also fills the five-level order book when the minute container exists.
 */
package com.lorvario.upgold;

import com.velrodor.sdk.market.UPMarketData;

import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.upgold.helper.GoldTradeUtils;
import com.lorvario.util.AppUtils;

class UpdatePriceViewsRunnable implements Runnable {
    final MarketQuoteCallback callback;
    final UPMarketData data;

    UpdatePriceViewsRunnable(MarketQuoteCallback callback, UPMarketData data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        this.callback.activity.priceText.setText(AppUtils.formatPriceByCode(this.callback.activity.getMarketType(), this.data.nowPrice));
        // The price colour depends only on the sign of the comparison, so a price equal to the
        // prior settlement gets the same colour as a rise.
        if (this.data.nowPrice >= this.data.ySettlementPrice) {
            this.callback.activity.priceText.setTextColor(AppUtils.getChangeTextColor(this.callback.activity.getApp(), 1.0d));
        } else {
            this.callback.activity.priceText.setTextColor(AppUtils.getChangeTextColor(this.callback.activity.getApp(), -1.0d));
        }
        // getSignPrefix's output goes before the raw double, so the amount uses Java's default
        // double formatting, not the price format used above.
        this.callback.activity.amountText.setText(new StringBuilder(String.valueOf(AppUtils.getSignPrefix(this.data.changeValue))).append(this.data.changeValue).toString());
        this.callback.activity.amountText.setTextColor(AppUtils.getChangeTextColor(this.callback.activity.getApp(), this.data.changeValue));
        // changeRatio is scaled by 100 and formatted with 2 decimals, so 0.0123 is shown as 1.23%.
        this.callback.activity.rateText.setText(new StringBuilder(String.valueOf(QuoteUtils.formatSignedDecimal(2, this.data.changeRatio * 100.0d, true))).append("%").toString());
        this.callback.activity.rateText.setTextColor(AppUtils.getChangeTextColor(this.callback.activity.getApp(), this.data.changeRatio));
        this.callback.activity.holidayText.setText(GoldTradeUtils.getTradeStatusText(this.data.tradeStatusMark));
        if (this.callback.activity.minuteContainer != null) {
            this.callback.activity.minuteContainer.setFiveLevelData(this.data.buyOrderPrice, this.data.buyOrderVol, this.data.sellOrderPrice, this.data.sellOrderVol, GoldTradeUtils.getTradeType(this.callback.activity.getCurrentMarket()), this.data.ySettlementPrice);
        }
    }
}
