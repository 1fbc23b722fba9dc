/*
 * Bridges CommentInputView's send events to SquareInfoActivity: text goes to sendTextComment, and
 * voice passes message body, file path and duration unchanged to sendVoiceComment.
 */
package com.lorvario.square;

import com.lorvario.square.util.CommentInputView;

class SquareInfoInputCallback implements CommentInputView.CommentSender {
    final SquareInfoActivity activity;

    SquareInfoInputCallback(SquareInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void sendText(String content) {
        activity.sendTextComment(content);
    }

    @Override
    public void sendVoice(String msgBody, String filePath, int duration) {
        activity.sendVoiceComment(msgBody, filePath, duration);
    }
}
