/*
 * Appends each speech recognition result to the end of the share activity's content field,
 * regardless of where the cursor is.
 */
package com.lorvario.square;

import com.lorvario.square.util.SpeechInputManager;

class ShareTextAppendCallback implements SpeechInputManager.SpeechResultListener {
    final SquareOrFriendCircleShareActivity activity;

    ShareTextAppendCallback(SquareOrFriendCircleShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSpeechResult(String text) {
        activity.contentEdit.append(text);
    }
}
