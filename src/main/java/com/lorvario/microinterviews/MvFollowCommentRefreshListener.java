package com.lorvario.microinterviews;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down reloads comments from the start, with zero cursors and mode 0.
 */
final class MvFollowCommentRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final MvFollowCommentActivity activity;

    MvFollowCommentRefreshListener(MvFollowCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        this.activity.loadComments("0", "0", 0);
    }
}
