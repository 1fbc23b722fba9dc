/*
 * On touch, hides the face panel and asks the input method manager to show the soft keyboard for
 * contentEdit with flags 0; returning false lets the view process the touch too.
 */
package com.lorvario.square;

import android.view.MotionEvent;
import android.view.View;

class SquareSendTouchShowKeyboardListener implements View.OnTouchListener {
    final SquareSendActivity activity;

    SquareSendTouchShowKeyboardListener(SquareSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.hideFacePanel();
        activity.inputMethodManager.showSoftInput(activity.contentEdit, 0);
        return false;
    }
}
