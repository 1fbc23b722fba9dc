package com.lorvario.weipan;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class WeipanUserCouponLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.a_2 {
    final WeipanUserCouponListActivity activity;

    WeipanUserCouponLoadMoreListener(WeipanUserCouponListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a() {
        this.activity.loadCoupons();
    }
}
