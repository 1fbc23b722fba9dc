/*
 * One tick of the SMS code countdown on the password screen, rescheduled every 1000 ms through
 * owner.handler.
 */
package com.lorvario.login;

/** 短信验证码倒计时的Runnable */
class SmsCountdownTask implements Runnable {
    final LoginPasswordActivity owner;

    SmsCountdownTask(final LoginPasswordActivity activity) {
        owner = activity;
    }

    @Override
    public void run() {
        // Starting from 3, the ticks show "剩余2秒", "剩余1秒" and "剩余0秒". The next tick reaches -1 and
        // restores the button.
        owner.countdown--;
        if (owner.countdown < 0) {
            owner.handler.removeCallbacks(owner.countdownRunnable);
            owner.getCodeButton.setEnabled(true);
            owner.getCodeButton.setPressed(false);
            owner.getCodeButton.setText("获取验证码");
        } else {
            owner.getCodeButton.setText("剩余" + owner.countdown + "秒");
            owner.getCodeButton.setPressed(true);
            owner.handler.postDelayed(owner.countdownRunnable, 1000L);
        }
    }

}
