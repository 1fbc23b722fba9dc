/*
 * Runnable that, when run, puts the activity's pull-to-refresh list view into its refreshing
 * state.
 */
package com.lorvario.circle.gift;

class GiftHisRefreshTask implements Runnable {

    final CircleGiftHisActivity activity;

    GiftHisRefreshTask(CircleGiftHisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GiftHisRefreshTask.this.activity.listView.setRefreshing(true);
    }
}
