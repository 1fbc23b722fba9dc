package com.lorvario.microinterviews;

import android.content.DialogInterface;

import com.lorvario.microinterviews.entity.CommentNode;

/**
 * Confirm button of the delete dialog; keeps the comment and its list position so the activity can
 * delete the right row.
 */
final class MvFollowCommentDeleteListener implements DialogInterface.OnClickListener {

    final MvFollowCommentItemLongClickListener owner;

    MvFollowCommentDeleteListener(final MvFollowCommentItemLongClickListener owner, final CommentNode item, final int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    final CommentNode item;
    final int position;

    @Override
    public void onClick(final DialogInterface dialog, final int i) {
        this.owner.activity.deleteComment(this.item, this.position);
    }
}
