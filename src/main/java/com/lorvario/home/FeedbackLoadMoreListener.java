/*
 * Requests the next feedback page from FeedbackActivity, using the createTime of the last loaded
 * item as the cursor, while a pull-to-refresh passes "0".
 */
package com.lorvario.home;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;
import com.lorvario.home.entity.HomeExtraInfo;

class FeedbackLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
    final FeedbackActivity activity;

    FeedbackLoadMoreListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // With no items there is no cursor, so nothing is requested.
        if (activity.adapter.getItems() != null && activity.adapter.getCount() > 0) {
            HomeExtraInfo feedback = activity.adapter.getItems().get(activity.adapter.getCount() - 1);
            activity.loadFeedback(String.valueOf(feedback.createTime));
        }
    }
}
