/*
 * Load-more handler for the issue list. It reads the last issue in the adapter and asks the
 * activity for the issues that follow it. When the adapter is empty, no request is made.
 */
package com.lorvario.microinterviews;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;
import com.lorvario.microinterviews.entity.IssueEntity;

class SubscriptionLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {

    final SubscriptionOrEditActivity activity;

    SubscriptionLoadMoreListener(SubscriptionOrEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        IssueEntity lastIssue;
        // This check keeps getItemAt from being called with index -1 before any issue has been
        // loaded.
        if (activity.adapter.getCount() > 0) {
            lastIssue = activity.adapter.getItemAt(activity.adapter.getCount() - 1);
            // Pages older issues using the last item's issueId and time, with direction 1.
            activity
                    .loadIssues(lastIssue.issueId, activity.talkId,
                            String.valueOf(lastIssue.time), 1, false);
        }
    }


}
