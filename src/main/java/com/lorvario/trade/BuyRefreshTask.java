/*
 * Runnable wrapper: each run calls refreshQuote on the BuyActivity it was built with.
 */
package com.lorvario.trade;

class BuyRefreshTask implements Runnable {
    final BuyActivity activity;

    BuyRefreshTask(BuyActivity buyActivity) {
        activity = buyActivity;
    }

    @Override
    public void run() {
        activity.refreshQuote();
    }
}
