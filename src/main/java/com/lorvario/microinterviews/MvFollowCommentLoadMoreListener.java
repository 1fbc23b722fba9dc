package com.lorvario.microinterviews;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

/**
 * Triggered when the list auto-loads at its bottom, to fetch the next page of comments.
 */
final class MvFollowCommentLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
    final MvFollowCommentActivity activity;

    MvFollowCommentLoadMoreListener(MvFollowCommentActivity mvFollowCommentActivity) {
        this.activity = mvFollowCommentActivity;
    }

    @Override
    public void onLoadMore() {
        this.activity.loadMoreComments();
    }
}
