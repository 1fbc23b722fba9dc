/*
 * Handles focus changes on the chat input for the chat room activity; losing focus does nothing,
 * and gaining focus first collapses the bottom menu zone.
 */
package com.lorvario.circle;

import android.util.Log;
import android.view.View;

import com.lorvario.circle.util.TjrSoftkeyBoardStateEnum;

/**
 * 对输入窗口的focus监听
 * 
 * 
 */
class ChatFocusListener implements View.OnFocusChangeListener {
    final CircleChatRoomActivity activity;

    ChatFocusListener(CircleChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.zoomLayout.collapseZone();
            Log.d("scrollBottomDelayed", "onFocusChange.....");
            // When the soft keyboard state is not showNothing, a FocusInputResetRunnable is posted
            // 300 ms later through the activity handler instead of scrolling right away.
            if (this.activity.keyboardState != TjrSoftkeyBoardStateEnum.showNothing) {
                activity.handler.postDelayed(new FocusInputResetRunnable(this), 300);
            } else {
                activity.scrollToBottomDelayed();
            }
        }
    }

}
