/*
 * Fetches the quote for fullStockCode through LorvarioApi and passes it to parseQuote. It then
 * posts refreshRunnable to the activity's handler and starts auto refresh unless
 * MainApplication.refreshDisabled is set. Any exception ends the run, skipping the later steps.
 */
package com.lorvario.trade;

import com.lorvario.MainApplication;
import com.lorvario.http.LorvarioApi;

class BuyQuoteLoader implements Runnable {

    final BuyActivity activity;

    BuyQuoteLoader(BuyActivity buyActivity) {
        activity = buyActivity;
    }

    @Override
    public void run() {
        try {
            String codes = LorvarioApi.getInstance().getStockRunByCodes(activity.fullStockCode);
            activity.parseQuote(codes, activity.fullStockCode);

            activity.handler.post(activity.refreshRunnable);

            if (!MainApplication.refreshDisabled) {
                activity.startAutoRefresh();
            }
        } catch (Exception e) {
            return;
        }
    }
}
