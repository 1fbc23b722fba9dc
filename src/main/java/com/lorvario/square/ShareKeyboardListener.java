package com.lorvario.square;

import android.view.View;

import com.lorvario.chat.util.ResizeLayout;

class ShareKeyboardListener implements ResizeLayout.OnResizeListener {
    final SquareOrFriendCircleShareActivity activity;

    ShareKeyboardListener(SquareOrFriendCircleShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        if (visible) {
            activity.stockListView.setVisibility(View.GONE);
        } else {
            activity.keyboardButton.setImageLevel(0);
        }
    }
}
