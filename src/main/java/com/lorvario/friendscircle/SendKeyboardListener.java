/*
 * Reacts to the soft keyboard in the send screen's resizing layout. Opening it hides the stock
 * list, and closing it resets the face toggle button to image level 0.
 */
package com.lorvario.friendscircle;

import android.view.View;

import com.lorvario.social.util.ResizeLayout;

class SendKeyboardListener implements ResizeLayout.KeyboardListener {

    final FriendCircleSendActivity sendActivity;

    SendKeyboardListener(FriendCircleSendActivity holder) {
        sendActivity = holder;
    }

    @Override
    public void onKeyboardChanged(boolean opened) {
        if (opened) {
            sendActivity.stockListView.setVisibility(View.GONE);
        } else {
            sendActivity.faceToggleButton.setImageLevel(0);
        }
    }
}
