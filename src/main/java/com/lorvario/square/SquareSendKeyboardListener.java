package com.lorvario.square;

import android.view.View;

import com.lorvario.chat.util.ResizeLayout;

class SquareSendKeyboardListener implements ResizeLayout.OnResizeListener {
    final SquareSendActivity activity;

    SquareSendKeyboardListener(SquareSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        if (visible) {
            activity.stockList.setVisibility(View.GONE);
        } else {
            activity.faceKeyboardButton.setImageLevel(0);
        }
    }
}
