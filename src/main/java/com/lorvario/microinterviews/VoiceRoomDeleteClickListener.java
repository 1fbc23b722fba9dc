/*
 * Positive-button handler for the comment delete dialog. It keeps the comment chosen on long press
 * and passes it to the activity's deleteComment, whichever button index is reported.
 */
package com.lorvario.microinterviews;

import android.content.DialogInterface;

import com.lorvario.microinterviews.entity.CommentNode;

class VoiceRoomDeleteClickListener implements DialogInterface.OnClickListener {

    final VoiceRoomCommentLongClickListener parent;
    final CommentNode entity;

    VoiceRoomDeleteClickListener(VoiceRoomCommentLongClickListener parent, CommentNode entity) {
        this.parent = parent;
        this.entity = entity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.deleteComment(entity);
    }


}
