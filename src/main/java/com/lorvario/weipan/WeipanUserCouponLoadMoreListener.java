/*
 * Auto-load-more hook for the coupon list: it calls loadCoupons and leaves page as it is, whereas
 * the refresh listener first resets page to 0.
 */
package com.lorvario.weipan;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class WeipanUserCouponLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
    final WeipanUserCouponListActivity activity;

    WeipanUserCouponLoadMoreListener(WeipanUserCouponListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        this.activity.loadCoupons();
    }
}
