/*
 * When run, calls SquareSendActivity.flushPendingPublish on the held activity and does nothing
 * else.
 */
package com.lorvario.square;

class SquareSendRunnable implements Runnable {
    final SquareSendActivity activity;

    SquareSendRunnable(SquareSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SquareSendActivity.flushPendingPublish(activity);
    }
}
