/*
 * Runnable that switches the coupon list's refreshView into its refreshing state with
 * setRefreshing(true), so the call can be posted and run later.
 */
package com.lorvario.weipan;

class WeipanUserCouponShowRefreshRunnable implements Runnable {
    final WeipanUserCouponListActivity activity;

    WeipanUserCouponShowRefreshRunnable(WeipanUserCouponListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshView.setRefreshing(true);
    }
}
