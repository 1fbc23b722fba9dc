package com.lorvario.weipan;

class WeipanUserCouponShowRefreshRunnableAlt implements Runnable {
    final WeipanUserCouponListActivity activity;

    WeipanUserCouponShowRefreshRunnableAlt(WeipanUserCouponListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshView.setRefreshing(true);
    }
}
