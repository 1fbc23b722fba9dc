package com.lorvario.microinterviews;

/**
 * Focuses the comment box and opens the keyboard. The hint names the reply target, or shows a
 * plain comment prompt when replyName is empty.
 */
final class MvFollowCommentFocusRunnable implements Runnable {
    final MvFollowCommentActivity activity;

    MvFollowCommentFocusRunnable(final MvFollowCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.commentInput.getInputEditText().setFocusable(true);
        this.activity.commentInput.getInputEditText().setFocusableInTouchMode(true);
        this.activity.commentInput.getInputEditText().requestFocus();
        this.activity.commentInput.getInputEditText().setHint("".equals(this.activity.replyName) ? "发表评论" : "回复@" + this.activity.replyName + ":");
        this.activity.inputMethodManager.showSoftInput(this.activity.commentInput.getInputEditText(), 0);
    }
}
