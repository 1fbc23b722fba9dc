/*
 * Calls resetInput on the ResetHelper's activity, then clears that activity's resetPending flag,
 * in that order.
 */
package com.lorvario.square;

class SquareInfoResetRunnable implements Runnable {
    final SquareInfoActivity.ResetHelper helper;

    SquareInfoResetRunnable(SquareInfoActivity.ResetHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.activity.resetInput();
        helper.activity.resetPending = false;
    }
}
