/*
 * Loads the next page of FollowInfoActivity comments when the list reaches its end, paging from
 * the last comment id in the current sortOrder.
 */
package com.lorvario.square;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class FollowInfoLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
    final FollowInfoActivity activity;

    FollowInfoLoadMoreListener(FollowInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        String cursor = activity.getLastCommentId();
        // A null cursor leaves nothing to page from, so no request is made.
        if (cursor != null) {
            activity.loadComments(activity.sortOrder, cursor);
        }
    }
}
