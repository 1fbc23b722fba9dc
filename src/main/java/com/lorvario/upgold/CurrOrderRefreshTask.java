/*
 * Posted task that starts the current-orders list refresh and then clears the activity's
 * autoRefresh flag.
 */
package com.lorvario.upgold;

class CurrOrderRefreshTask implements Runnable {
    final UPGoldCurrOrderActivity activity;

    CurrOrderRefreshTask(UPGoldCurrOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.listView.setRefreshing();
        this.activity.autoRefresh = false;
    }
}
