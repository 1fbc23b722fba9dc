package com.lorvario.chat;

import android.util.Log;
import android.view.View;

import com.lorvario.util.TextLengthWatcher;

class TextLengthListener implements TextLengthWatcher.RemainingLengthListener {
    final ChatRoomActivity activity;

    TextLengthListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemainingChanged(int remaining) {
        activity.scrollToBottomDelayed();
        if (remaining < 5000) {
            // Visibility is only set when the button is hidden, so it is not set again on every
            // keystroke.
            if (activity.sendButton.getVisibility() == View.GONE) {
                activity.sendButton.setVisibility(View.VISIBLE);
            }
        } else {
            Log.d("MyTextWatch", "else//////////////");
            activity.sendButton.setVisibility(View.GONE);
        }

    }
}
