package com.lorvario.microinterviews;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.microinterviews.entity.CommentNode;

final class MvFollowCommentItemClickListener implements AdapterView.OnItemClickListener {
    final MvFollowCommentActivity activity;

    MvFollowCommentItemClickListener(MvFollowCommentActivity viewPushNewActivity) {
        this.activity = viewPushNewActivity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Position 1 is taken as the row for a plain new comment, so the reply target is cleared;
        // any other row makes that comment the reply target.
        if (position == 1) {
            activity.clearReplyTarget();
            activity.showCommentInput();
        } else {
            final CommentNode commentNode = (CommentNode) parent.getItemAtPosition(position);
            if (commentNode != null) {
                activity.setReplyTarget(commentNode.speakId, commentNode.headUrl);
            }
        }
    }
}
