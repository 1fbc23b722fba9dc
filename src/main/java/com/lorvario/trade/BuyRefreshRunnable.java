/*
 * A Runnable that calls refresh on the held buy activity each time it runs.
 */
package com.lorvario.trade;

class BuyRefreshRunnable implements Runnable {

    final BuyActivity activity;

    BuyRefreshRunnable(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refresh();
    }
}
