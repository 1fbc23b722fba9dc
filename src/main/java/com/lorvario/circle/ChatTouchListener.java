/*
 * Touching the watched view resets the chat input state and hides all panels.
 */
package com.lorvario.circle;

import android.view.MotionEvent;
import android.view.View;

/**
 * 聊天的触摸监听事件
 * 
 * 
 */
class ChatTouchListener implements View.OnTouchListener {
    private final CircleChatRoomActivity activity;

    ChatTouchListener(CircleChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.resetInputState();
        activity.hideAllPanels();
        // Returning false leaves the touch unconsumed, so the view still scrolls or clicks as
        // usual.
        return false;
    }
}
