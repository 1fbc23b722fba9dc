package com.lorvario.microinterviews;

import android.widget.AbsListView;

/**
 * When the user starts dragging the list, the comment input is set back to its idle state so the
 * keyboard or panel does not cover what they scroll to.
 */
final class MvFollowCommentScrollListener implements AbsListView.OnScrollListener {
    final MvFollowCommentActivity activity;

    MvFollowCommentScrollListener(MvFollowCommentActivity viewPushNewActivity) {
        this.activity = viewPushNewActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                activity.commentInput.resetInputState(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
