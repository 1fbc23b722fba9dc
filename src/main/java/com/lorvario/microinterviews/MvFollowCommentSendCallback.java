package com.lorvario.microinterviews;

import android.view.Gravity;

import com.lorvario.square.util.CommentInputView;
import com.lorvario.util.AppUtils;

/**
 * Sends typed or recorded replies; both are ignored while replyNode is null.
 */
final class MvFollowCommentSendCallback implements CommentInputView.CommentSender {
    final MvFollowCommentActivity activity;

    MvFollowCommentSendCallback(MvFollowCommentActivity viewPushNewActivity) {
        this.activity = viewPushNewActivity;
    }

    @Override
    public void sendText(String text) {
        if (this.activity.replyNode != null) {
            try {
                // Empty text is refused with a centred toast instead of being sent.
                if (text != null && text.length() > 0) {
                    this.activity.sendText(text);
                } else {
                    AppUtils.showToastWithGravity(this.activity, "内容不能全为空!", Gravity.CENTER);
                }
            } catch (final Exception e) {
            }
        }
    }

    @Override
    public void sendVoice(final String duration, final String transId, int byteSize) {
        if (this.activity.replyNode != null) {
            this.activity.sendVoice(transId, duration, byteSize);
        }
    }
}
