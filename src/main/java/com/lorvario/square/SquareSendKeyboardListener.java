/*
 * Reacts to the soft keyboard in SquareSendActivity: showing it hides stockList (GONE), hiding it
 * sets the face keyboard button's image level back to 0.
 */
package com.lorvario.square;

import android.view.View;

import com.lorvario.social.util.ResizeLayout;

class SquareSendKeyboardListener implements ResizeLayout.KeyboardListener {
    final SquareSendActivity activity;

    SquareSendKeyboardListener(SquareSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardChanged(boolean visible) {
        if (visible) {
            activity.stockList.setVisibility(View.GONE);
        } else {
            activity.faceKeyboardButton.setImageLevel(0);
        }
    }
}
