/*
 * Sends comments typed or recorded in the CommentInputView to the activity's startReviewTask,
 * filling only the argument slots for that kind of content.
 */
package com.lorvario.friendscircle;

import com.lorvario.square.util.CommentInputView;

class CircleShareCallback implements CommentInputView.CommentSender {

    final FriendsCircleActivity circleActivity;

    CircleShareCallback(FriendsCircleActivity activity) {
        circleActivity = activity;
    }

    @Override
    public void sendText(String text) {
        circleActivity.startReviewTask(text, null, null, null);
    }

    @Override
    public void sendVoice(String fileName, String length, int duration) {
        // For voice, the text slot is null and duration becomes a string. For text, all three
        // voice slots are null.
        circleActivity.startReviewTask(null, fileName, length,
                String.valueOf(duration));
    }
}
