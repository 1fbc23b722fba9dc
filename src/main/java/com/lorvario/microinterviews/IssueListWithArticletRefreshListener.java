/*
 * Pull-to-refresh on the issue list passes no paging state of its own and leaves the whole reload
 * to the activity's reloadIssues.
 */
package com.lorvario.microinterviews;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 期刊专区
 *
 */
class IssueListWithArticletRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final IssueListWithArticletActivity activity;
    
    IssueListWithArticletRefreshListener(IssueListWithArticletActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.reloadIssues();
    }
}
