/*
 * Pull-to-refresh handler for the issue list. It reloads from the start with issueId 0, time "0"
 * and direction 0. Load-more differs by passing the last item's values and direction 1.
 */
package com.lorvario.microinterviews;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SubscriptionRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final SubscriptionOrEditActivity activity;

    SubscriptionRefreshListener(SubscriptionOrEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Description:下拉刷新
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity
                .loadIssues(0L, activity.talkId, "0", 0,
                        false);
    }


}
