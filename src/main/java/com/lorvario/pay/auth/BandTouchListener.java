/*
 * Opens the bank picker when a touch on the attached view lifts.
 */
package com.lorvario.pay.auth;

import android.view.MotionEvent;
import android.view.View;

class BandTouchListener implements View.OnTouchListener {
    final PayAuthSettingBandActivity activity;

    BandTouchListener(PayAuthSettingBandActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                this.activity.showBankPicker();
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // after the picker opens.
        return false;
    }
}
