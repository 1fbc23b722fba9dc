/*
 * Hides SquareSendActivity's face panel on every touch; returning false leaves the event
 * unconsumed so the view still handles it.
 */
package com.lorvario.square;

import android.view.MotionEvent;
import android.view.View;

class SquareSendTouchListener implements View.OnTouchListener {
    final SquareSendActivity activity;

    SquareSendTouchListener(SquareSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.hideFacePanel();
        return false;
    }
}
