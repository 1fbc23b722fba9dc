/*
 * Pull-to-refresh hook for the coupon list: page is reset to 0 before loadCoupons, so a refresh
 * reloads from the start while load-more keeps the current page.
 */
package com.lorvario.weipan;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class WeipanUserCouponRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final WeipanUserCouponListActivity activity;

    WeipanUserCouponRefreshListener(WeipanUserCouponListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        this.activity.page = 0;
        this.activity.loadCoupons();
    }
}
