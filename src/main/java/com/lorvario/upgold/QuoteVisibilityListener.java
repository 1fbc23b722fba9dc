/*
 * Relays the kline chart's quote-visibility callbacks to the UI handler. A show request posts a
 * runnable that displays the given quote; a hide request posts one that hides the quote layout.
 */
package com.lorvario.upgold;

import com.lorvario.quotation.data.MarketData;
import com.lorvario.upgold.chart.KlineChartView;

class QuoteVisibilityListener implements KlineChartView.QuoteListener {
    final UPGoldHomeLandActivity activity;

    QuoteVisibilityListener(UPGoldHomeLandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQuoteVisibilityChanged(boolean isShow, MarketData markerData) {
        if (isShow) {
            UPGoldHomeLandActivity.uiHandler.post(new ShowQuoteRunnable(this, markerData));
        } else {
            UPGoldHomeLandActivity.uiHandler.post(new HideQuoteRunnable(this));
        }
    }
}
