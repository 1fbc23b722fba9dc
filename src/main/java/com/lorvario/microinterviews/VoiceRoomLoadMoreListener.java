/*
 * Load-more handler for the comment list. It passes the last comment's id and badge to
 * loadComments with direction 1. If the list is empty or its last item is null, both default to
 * "0".
 */
package com.lorvario.microinterviews;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;
import com.lorvario.microinterviews.entity.CommentNode;

class VoiceRoomLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {

    final VoiceRoomActivity activity;

    VoiceRoomLoadMoreListener(VoiceRoomActivity activity) {
        this.activity = activity;
    }

    /**
     * Description:上拉加载（加载更早的）
     */
    @Override
    public void onLoadMore() {
        String lastCommentId = "0";
        String badge = "0";
        if (activity.commentAdapter
                .getCount() > 0) {
            CommentNode voiceCommentEntity = activity.commentAdapter
                    .getItemAt(activity.commentAdapter
                            .getCount() - 1);
            if (voiceCommentEntity != null) {
                lastCommentId = String.valueOf(voiceCommentEntity.commentId);
                badge = voiceCommentEntity.badge;
            }
        }

        // For example, a last comment with commentId 57 and badge "3" gives loadComments("57",
        // "3", 1, 0).
        activity.loadComments(lastCommentId, badge,
                1, 0);
    }


}
