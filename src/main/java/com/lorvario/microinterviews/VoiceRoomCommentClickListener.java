/*
 * Opens MvFollowCommentActivity for a tapped comment. The comment is stored on the activity as
 * selectedComment and put in the app cache under "mv_follow_item". The Bundle carries only the ids
 * and the host flag.
 */
package com.lorvario.microinterviews;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.microinterviews.entity.CommentNode;
import com.lorvario.util.IntentUtil;

class VoiceRoomCommentClickListener implements AdapterView.OnItemClickListener {

    final VoiceRoomActivity activity;

    VoiceRoomCommentClickListener(VoiceRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        activity.selectedComment = (CommentNode) parent
                .getItemAtPosition(position);
        if (activity.selectedComment != null) {
            Bundle b1 = new Bundle();
            b1.putString("issueId", activity.issueId);
            b1.putString("talkId", activity.talkId);
            b1.putString("commentId",
                    String.valueOf(activity.selectedComment.commentId));
            b1.putBoolean("ishost", activity.isHost);
            // The full CommentNode goes through the app cache, not the Bundle. It is put there
            // before startActivity, so it is already in place when the next screen opens.
            activity.getApp().getCache().put(
                    "mv_follow_item", activity.selectedComment);
            IntentUtil.startActivity(activity, MvFollowCommentActivity.class, b1);
        }

    }


}
