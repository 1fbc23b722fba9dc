/*
 * Closes the picture sending screen, handing its own starting intent back as the result with code
 * 600 before finishing.
 */
package com.lorvario.circle;

import android.view.View;

class SendPicCloseListener
    implements View.OnClickListener {

    final SendPicActivity activity;

    SendPicCloseListener(SendPicActivity paramSendPicActivity) {
        activity = paramSendPicActivity;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.setResult(600, this.activity.getIntent());
        this.activity.finish();
    }
}
