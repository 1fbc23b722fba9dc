/*
 * Runnable that, when run, puts the coupon list screen's refreshView into its refreshing state.
 */
package com.lorvario.weipan;

class WeipanUserCouponLoginRefreshRunnable implements Runnable {
    final WeipanUserCouponListActivity activity;

    WeipanUserCouponLoginRefreshRunnable(WeipanUserCouponListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshView.setRefreshing(true);
    }
}
