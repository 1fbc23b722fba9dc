/*
 * Drives the one-second countdown on the forgot-password activity's get-code button. Each run
 * decrements countdownSeconds and re-posts the activity's countdownRunnable until the value passes
 * zero.
 */
package com.lorvario.pay.auth;

class ForgetPassCountdown implements Runnable {

	final PayAuthForgetPasswordActivity activity;	
	
	ForgetPassCountdown(PayAuthForgetPasswordActivity payauthforgetpasswordactivity)
	{
		activity = payauthforgetpasswordactivity;
	}
	
	@Override
	public void run() {
		activity.countdownSeconds--;
		// On the run after 0, the reposting stops and the button is enabled again with its
		// original label.
		if (activity.countdownSeconds < 0) {
			activity.handler.removeCallbacks(activity.countdownRunnable);
			activity.getCodeButton.setEnabled(true);
			activity.getCodeButton.setPressed(false);
			activity.getCodeButton.setText("获取验证码");
		} else {
			activity.getCodeButton.setText("剩余" + activity.countdownSeconds + "秒");
			activity.getCodeButton.setPressed(true);
			activity.handler.postDelayed(activity.countdownRunnable, 1000);
		}
		
	}

}
