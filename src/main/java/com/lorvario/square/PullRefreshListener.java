/*
 * On pull-to-refresh, reloads FollowInfoActivity's comments with its current sortOrder and its
 * stored cursor field, not the last comment id that load-more uses.
 */
package com.lorvario.square;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final FollowInfoActivity activity;

    PullRefreshListener(FollowInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadComments(activity.sortOrder, activity.cursor);
    }
}
