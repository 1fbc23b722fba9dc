/*
 * Hides the face panel whenever the watched view is touched. It returns false so the view still
 * handles the touch itself.
 */
package com.lorvario.friendscircle;

import android.view.MotionEvent;
import android.view.View;

class SendTouchListener implements View.OnTouchListener {

    final FriendCircleSendActivity sendActivity;

    SendTouchListener(FriendCircleSendActivity holder) {
        sendActivity = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        sendActivity.hideFacePanel();
        return false;
    }
}
