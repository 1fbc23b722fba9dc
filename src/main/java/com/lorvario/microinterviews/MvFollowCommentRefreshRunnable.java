package com.lorvario.microinterviews;

/**
 * Posted so the refresh indicator is shown after the layout exists.
 */
final class MvFollowCommentRefreshRunnable implements Runnable {
    final MvFollowCommentActivity activity;

    MvFollowCommentRefreshRunnable(final MvFollowCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshLayout.setRefreshing(true);
    }
}
