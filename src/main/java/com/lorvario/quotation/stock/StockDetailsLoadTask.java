/*
 * Fetches stock details for the activity's fullCode and passes the reply to applyResponse. It
 * stops refreshing when MainApplication.isRunning is false, then posts the activity's
 * updateRunnable to the shared uiHandler.
 */
package com.lorvario.quotation.stock;

import com.lorvario.MainApplication;
import com.lorvario.http.tjrcpt.TjrStockHttp;

class StockDetailsLoadTask implements Runnable {
    final StockDetailsActivity activity;

    StockDetailsLoadTask(StockDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Locks on this task instance, so only overlapping runs of the same instance are
        // serialized.
        synchronized (this) {
            // Any exception ends the run silently and skips posting updateRunnable.
            try {
                String codeQ = TjrStockHttp.getInstance().getStockDetails(activity.fullCode);
                activity.applyResponse(codeQ);
                if (!MainApplication.isRunning) {
                    activity.stopRefresh();
                }
                StockDetailsActivity.uiHandler.post(activity.updateRunnable);
            } catch (Exception e) {
            }
        }
    }
}
