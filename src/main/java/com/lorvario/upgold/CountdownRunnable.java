/*
 * Counts down a verification-code cooldown on the activity's handler, once a second, showing the
 * seconds left on the button. When the count passes zero it re-enables the button.
 */
package com.lorvario.upgold;

class CountdownRunnable implements Runnable {
    final UPGoldPhoneVerifyActivity activity;

    CountdownRunnable(UPGoldPhoneVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The decrement comes first, so from 60 the first run shows 59, and the button unlocks on
        // the run that reaches -1.
        activity.countdown--;
        if (activity.countdown >= 0) {
            activity.getCodeButton.setText("还剩" + activity.countdown + "秒");
            activity.handler.postDelayed(this, 1000);
        } else {
            activity.handler.removeCallbacks(activity.countdownRunnable);
            activity.getCodeButton.setEnabled(true);
            activity.getCodeButton.setText("获取验证码");
        }
    }
}
