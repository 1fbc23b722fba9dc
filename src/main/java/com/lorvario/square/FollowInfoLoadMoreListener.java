package com.lorvario.square;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class FollowInfoLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.a_2 {
    final FollowInfoActivity activity;

    FollowInfoLoadMoreListener(FollowInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        String cursor = activity.getLastCommentId();
        if (cursor != null) {
            FollowInfoActivity.loadComments(activity, activity.sortOrder, cursor);
        }
    }
}
