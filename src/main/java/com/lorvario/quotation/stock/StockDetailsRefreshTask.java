/*
 * Runs the activity's refreshViews and prints the stack trace of any exception, so the exception
 * does not escape run.
 */
package com.lorvario.quotation.stock;

class StockDetailsRefreshTask implements Runnable {

    final StockDetailsActivity activity;

    StockDetailsRefreshTask(StockDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.refreshViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
