/*
 * When the chat input gains focus, it posts FocusInputResetRunnable after 300 ms if the soft
 * keyboard state is anything but showNothing; otherwise it scrolls the list to the bottom. Losing
 * focus does nothing.
 */
package com.lorvario.chat;

import android.util.Log;
import android.view.View;

import com.lorvario.circle.util.TjrSoftkeyBoardStateEnum;

class InputFocusChangeListener implements View.OnFocusChangeListener {
    final ChatRoomActivity activity;

    InputFocusChangeListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            Log.d("scrollBottomDelayed", "onFocusChange.....");
            if (activity.softKeyboardState != TjrSoftkeyBoardStateEnum.showNothing) {
                activity.handler.postDelayed(new FocusInputResetRunnable(this), 300);
            } else {
                activity.scrollToBottomDelayed();
            }
        }
    }
}
