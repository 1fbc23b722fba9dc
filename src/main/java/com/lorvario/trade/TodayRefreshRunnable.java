/*
 * A Runnable that, each time it runs, has the activity's presenter refresh today's transfer
 * screen.
 */
package com.lorvario.trade;

class TodayRefreshRunnable implements Runnable {

    final BankSecuritiesTransferTodayActivity activity;

    TodayRefreshRunnable(BankSecuritiesTransferTodayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.presenter.refresh();
    }
}
