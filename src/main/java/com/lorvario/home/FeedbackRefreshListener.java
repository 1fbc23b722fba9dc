/*
 * On pull-to-refresh, reloads feedback by passing cursor "0" to FeedbackActivity.loadFeedback,
 * while load-more passes the last item's createTime.
 */
package com.lorvario.home;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FeedbackRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final FeedbackActivity activity;

    FeedbackRefreshListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        activity.loadFeedback("0");
    }
}
