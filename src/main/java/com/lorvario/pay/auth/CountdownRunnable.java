/*
 * Runs a once-per-second countdown on the info activity's get-code button. Each run lowers the
 * shared countdown and reposts the activity's countdownRunnable until the value falls below zero.
 */
package com.lorvario.pay.auth;

class CountdownRunnable implements Runnable {
	
	final PayAuthInfoActivity activity;	
	
	CountdownRunnable(PayAuthInfoActivity payauthinfoactivity)
	{
		activity = payauthinfoactivity;
	}
	

	@Override
	public void run() {
		activity.countdown--;
		// Only below zero is the button restored, so 0 is still shown as the last second.
		if (activity.countdown < 0) {
			activity.handler.removeCallbacks(activity.countdownRunnable);
			activity.getCodeButton.setEnabled(true);
			activity.getCodeButton.setPressed(false);
			activity.getCodeButton.setText("获取验证码");
		} else {
			activity.getCodeButton.setText("剩余" + activity.countdown + "秒");
			activity.getCodeButton.setPressed(true);
			activity.handler.postDelayed(activity.countdownRunnable, 1000);
		}
	}

}
