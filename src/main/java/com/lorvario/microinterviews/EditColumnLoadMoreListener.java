package com.lorvario.microinterviews;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;
import com.lorvario.microinterviews.entity.IssueEntity;

/**
 * 编辑期数
 *
 */
class EditColumnLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {

    final EditColumnActivity activity;
    
    EditColumnLoadMoreListener(EditColumnActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onLoadMore() {
        // An empty list has no last item to page from, so load more is skipped.
        if (activity.adapter.getCount() > 0) {
            IssueEntity issue = activity.adapter.getItemAt(activity.adapter.getCount() - 1);
            // Pages after the last loaded issue using its issueId and time, with mode 1 marking
            // a continuation.
            activity.loadIssues(issue.issueId, activity.talk.talkId, String.valueOf(issue.time),
                    1, false);
        }
    }
}
