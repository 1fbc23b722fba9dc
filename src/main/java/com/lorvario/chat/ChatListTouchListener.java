/*
 * Any touch on the message list first resets the input state and hides every panel.
 */
package com.lorvario.chat;

import android.view.MotionEvent;
import android.view.View;

class ChatListTouchListener implements View.OnTouchListener {
    final ChatRoomActivity activity;

    ChatListTouchListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        activity.resetInputState();
        activity.hideAllPanels();
        // Returning false leaves the event unconsumed, so the list still scrolls and clicks
        // normally.
        return false;
    }
}
