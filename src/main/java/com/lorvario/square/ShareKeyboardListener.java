/*
 * Reacts to the soft keyboard in the share screen: when it appears the stock list view is hidden
 * (GONE), and when it disappears the keyboard button's image level returns to 0.
 */
package com.lorvario.square;

import android.view.View;

import com.lorvario.social.util.ResizeLayout;

class ShareKeyboardListener implements ResizeLayout.KeyboardListener {
    final SquareOrFriendCircleShareActivity activity;

    ShareKeyboardListener(SquareOrFriendCircleShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardChanged(boolean visible) {
        if (visible) {
            activity.stockListView.setVisibility(View.GONE);
        } else {
            activity.keyboardButton.setImageLevel(0);
        }
    }
}
