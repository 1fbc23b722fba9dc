/*
 * Each run first removes its own pending posts so only one chain ticks, then, while validTime is
 * above 0, decrements it, shows formatRemaining of it and reposts itself 1000 ms later.
 */
package com.lorvario.upgold;

/**
 * Counts the VIP's remaining time down once a second until it runs out.
 */
class TickRunnable implements Runnable {
    final UPGoldRechargeActivity activity;

    TickRunnable(UPGoldRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.removeCallbacks(this);
        if (activity.validTime > 0) {
            activity.validTime--;
            activity.timeLeftView.setText(activity.formatRemaining(activity.validTime));
            activity.handler.postDelayed(this, 1000);
        }
    }
}
