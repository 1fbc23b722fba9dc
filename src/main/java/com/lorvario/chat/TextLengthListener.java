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
        activity.updateInputState();
        if (remaining < 5000) {
            // Visibility is only set when the tip is hidden, so it is not set again on every
            // keystroke.
            if (activity.countTipView.getVisibility() == View.GONE) {
                activity.countTipView.setVisibility(View.VISIBLE);
            }
        } else {
            Log.d("MyTextWatch", "else//////////////");
            activity.countTipView.setVisibility(View.GONE);
        }

    }
}
