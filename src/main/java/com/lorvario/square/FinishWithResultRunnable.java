/*
 * Closes the SquareInfoActivity it holds with result code 291 and an empty Intent, setting
 * resultFlag to 1 before finish().
 */
package com.lorvario.square;

import android.content.Intent;

class FinishWithResultRunnable implements Runnable {
    final SquareInfoActivity activity;

    FinishWithResultRunnable(SquareInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        // UserSquareActivity handles 291 for request 1110 by deleting the clicked record from its
        // database and adapter.
        activity.setResult(291, intent);
        activity.resultFlag = 1;
        activity.finish();
    }
}
