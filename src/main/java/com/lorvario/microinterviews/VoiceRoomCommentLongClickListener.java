/*
 * Lets the room host delete a comment with a long press. A confirmation dialog appears, and its
 * positive button passes the comment to VoiceRoomDeleteClickListener. For non-hosts or a null item
 * the handler returns false, so the long press is not consumed.
 */
package com.lorvario.microinterviews;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.microinterviews.entity.CommentNode;

class VoiceRoomCommentLongClickListener implements AdapterView.OnItemLongClickListener {

    final VoiceRoomActivity activity;

    VoiceRoomCommentLongClickListener(VoiceRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        CommentNode entity = (CommentNode) parent
                .getItemAtPosition(position);

        if (entity == null) {
            return false;
        }

        if (activity.isHost) {

            if (activity.isHost
                    && entity != null) {
                // The cancel button has a null listener, so pressing it only closes the dialog.
                new AlertDialog.Builder(
                        activity)
                        .setTitle("提示")
                        .setMessage("确定删除吗?")
                        .setNegativeButton(
                                "取消",
                                null)
                        .setPositiveButton(
                                "确定",
                                new VoiceRoomDeleteClickListener(this, entity))
                        .create().show();

            }
            // isHost is true at this point, so true is returned and the long press counts as
            // handled.
            return activity.isHost;
        }
        return false;
    }


}
