/*
 * Pull-to-refresh reloads the talk's issues from the start.
 */
package com.lorvario.microinterviews;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 编辑访谈
 *
 */
class EditColumnRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final EditColumnActivity activity;
    
    EditColumnRefreshListener(EditColumnActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The zero issue id, time "0" and mode 0 differ from the load-more call, which passes the
        // last issue's id and time with continuation mode 1.
        activity.loadIssues(0L, activity.talk.talkId, "0", 0,
                false);
    }
}
