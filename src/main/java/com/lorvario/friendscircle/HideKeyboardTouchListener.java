/*
 * Touch listener for the compose screen's text field. On every touch it hides the face panel and
 * asks the input method to show the keyboard for contentEdit.
 */
package com.lorvario.friendscircle;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点击编辑框时，隐藏表情面板并弹出软键盘
 *
 */
class HideKeyboardTouchListener implements View.OnTouchListener {

	final FriendCircleSendActivity activity;

    HideKeyboardTouchListener(FriendCircleSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent arg1) {
        activity.hideFacePanel();
        activity.inputMethodManager.showSoftInput(activity.contentEdit, 0);
        // Returning false leaves the event unconsumed, so the field still gets its normal focus
        // and cursor handling.
        return false;
    }
}
