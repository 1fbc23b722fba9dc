/*
 * One tick of the registration screen's code countdown, rescheduled every 1000 ms through
 * owner.handler. The button reads "剩余N秒" while counting.
 */
package com.lorvario.login;

/** 倒计时 */
class RegisterCountdownTask implements Runnable {
	final RegisterActivity owner;

	RegisterCountdownTask(final RegisterActivity activity) {
		owner = activity;
	}

	@Override
	public void run() {
		owner.countdown--;
		if (owner.countdown < 0) {
			// Below zero the pending tick is removed and the button is restored to its enabled,
			// unpressed "获取验证码" state.
			owner.handler.removeCallbacks(owner.countdownRunnable);
			owner.getCodeButton.setEnabled(true);
			owner.getCodeButton.setPressed(false);
			owner.getCodeButton.setText("获取验证码");
		} else {
			owner.getCodeButton.setPressed(true);
			owner.getCodeButton.setText("剩余" + owner.countdown + "秒");
			owner.handler.postDelayed(owner.countdownRunnable, 1000L);
		}
	}
}
