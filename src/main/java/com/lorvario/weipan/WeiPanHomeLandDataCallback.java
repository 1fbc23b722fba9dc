/*
 * Receives the chart's quotation result and hands the view work to the activity's static
 * mainHandler: a runnable that shows the quote on success, or one that hides the view on failure.
 */
package com.lorvario.weipan;

import com.lorvario.quotation.data.MarketData;
import com.lorvario.weipan.chart.KlineChartView;

class WeiPanHomeLandDataCallback implements KlineChartView.WeipanQuotationCallback {
    final WeiPanHomeLandActivity activity;

    WeiPanHomeLandDataCallback(WeiPanHomeLandActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(boolean isSuccess, MarketData quoteData) {
        // Both outcomes are posted, so the view changes run on mainHandler's looper rather than
        // inside this callback.
        if(isSuccess) {
            WeiPanHomeLandActivity.mainHandler.post(new ShowQuoteRunnable(this, quoteData));
        } else {
            WeiPanHomeLandActivity.mainHandler.post(new HideViewRunnable(this));
        }

    }
}
