/*
 * Runs one tick of the code-request countdown. It decrements countdown, and while the value is
 * zero or more it shows the remaining seconds and reposts countdownRunnable one second later. Once
 * the value drops below zero, reposting stops and getCodeButton is re-enabled with its first
 * label.
 */
package com.lorvario.weipan;

class PhoneCodeCountdownTask implements Runnable {
    final WeipanRegistInputPhoneActivity activity;
    PhoneCodeCountdownTask(WeipanRegistInputPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        --activity.countdown;
        if(activity.countdown < 0) {
            activity.handler.removeCallbacks(activity.countdownRunnable);
            activity.getCodeButton.setEnabled(true);
            activity.getCodeButton.setPressed(false);
            activity.getCodeButton.setText("获取验证码");
        } else {
            activity.getCodeButton.setText("剩余" + activity.countdown + "秒");
            activity.getCodeButton.setPressed(true);
            activity.handler.postDelayed(activity.countdownRunnable, 1000L);
        }

    }
}
