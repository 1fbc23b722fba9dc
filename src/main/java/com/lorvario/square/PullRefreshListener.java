package com.lorvario.square;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.c<ListView> {
    final FollowInfoActivity activity;

    PullRefreshListener(FollowInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        FollowInfoActivity.loadComments(activity, activity.sortOrder, activity.cursor);
    }
}
