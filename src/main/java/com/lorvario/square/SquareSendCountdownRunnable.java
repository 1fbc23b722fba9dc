/*
 * Counts down SquareSendActivity's countdownSeconds by one per run, keeping isPublishing true
 * while time remains and refreshing the options menu on every tick.
 */
package com.lorvario.square;

class SquareSendCountdownRunnable implements Runnable {
    final SquareSendActivity activity;

    SquareSendCountdownRunnable(SquareSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        --activity.countdownSeconds;
        // The decrement comes first: starting from 3, runs leave 2 and 1 (publishing, reposted
        // after 1000 ms), then 0 clears isPublishing and stops reposting.
        if (activity.countdownSeconds <= 0) {
            activity.handler.removeCallbacks(this);
            activity.isPublishing = false;
        } else {
            activity.isPublishing = true;
            activity.handler.postDelayed(this, 1000);
        }
        activity.supportInvalidateOptionsMenu();
    }
}
