/*
 * Runs the register activity's code-button countdown, sharing its counter, handler and runnable;
 * each run either reposts itself one second later or restores the button.
 */
package com.lorvario.pay.auth;

class AddressCountdownTask implements Runnable {
    final PayReceiptAddressRegisterActivity activity;

    AddressCountdownTask(PayReceiptAddressRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Decrementing before the check means a start of 60 shows 59 down to 0, then resets the
        // button on the following run.
        this.activity.countdownSeconds--;
        if (this.activity.countdownSeconds < 0) {
            this.activity.handler.removeCallbacks(this.activity.countdownRunnable);
            this.activity.getCodeButton.setEnabled(true);
            this.activity.getCodeButton.setPressed(false);
            this.activity.getCodeButton.setText("获取验证码");
            return;
        }
        this.activity.getCodeButton.setText("剩余" + this.activity.countdownSeconds + "秒");
        this.activity.getCodeButton.setPressed(true);
        this.activity.handler.postDelayed(this.activity.countdownRunnable, 1000);
    }
}
