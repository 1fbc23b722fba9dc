/*
 * Runnable that sets HomeActivity's pendingCount back to zero when it runs.
 */
package com.lorvario.home;

class HomeResetCounterRunnable implements Runnable {
    final HomeActivity activity;

    HomeResetCounterRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pendingCount = 0;
    }
}
