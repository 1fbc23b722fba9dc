/*
 * Hides the share activity's input panel on every touch; returning false keeps the event
 * unconsumed so the touched view still receives it.
 */
package com.lorvario.square;

import android.view.MotionEvent;
import android.view.View;

class SquareShareTouchListener implements View.OnTouchListener {
    final SquareOrFriendCircleShareActivity activity;

    SquareShareTouchListener(SquareOrFriendCircleShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.hideInputPanel();
        return false;
    }
}
