/*
 * Pull-to-refresh handler for the home card list. Every pull reloads home subscriptions with
 * loadHomeSub(false). The stock list is reloaded only when MainApplication.stockLoadCount is 0,
 * MainApplication.isRunning is set, or chartView exists and reports a continuous trend.
 */
package com.lorvario.home.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorvario.MainApplication;

class CardPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final HomeCardFragment cardFragment;

    CardPullRefreshListener(HomeCardFragment cardFragment) {
        this.cardFragment = cardFragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        cardFragment.loadHomeSub(false);
        if (MainApplication.stockLoadCount == 0 || MainApplication.isRunning
                || (cardFragment.chartView != null && cardFragment.chartView
                .isTrendContinuous())) {
            cardFragment.loadStockList();
        }
    }

}
