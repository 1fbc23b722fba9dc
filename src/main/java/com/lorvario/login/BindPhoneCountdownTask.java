/*
 * One tick of the verification-code countdown on the bind-phone screen. It reschedules itself
 * through owner.handler every 1000 ms until the count drops below zero.
 */
package com.lorvario.login;

/** 短信验证码倒计时的Runnable */
class BindPhoneCountdownTask implements Runnable {
	final BindPhoneActivity owner;

	BindPhoneCountdownTask(final BindPhoneActivity activity) {
		owner = activity;
	}

	@Override
	public void run() {
		// Decrements before testing. From 60, the first tick shows 59, and the tick that reaches
		// -1 restores and re-enables the button.
		owner.countdown--;
		if (owner.countdown < 0) {
			owner.handler.removeCallbacks(owner.countdownRunnable);
			owner.getCodeButton.setEnabled(true);
			owner.getCodeButton.setPressed(false);
			owner.getCodeButton.setText("获取验证码");
		} else {
			owner.getCodeButton.setText(owner.countdown + "获取验证码");
			owner.getCodeButton.setPressed(true);
			owner.handler.postDelayed(owner.countdownRunnable, 1000L);
		}
	}
}
