/*
 * Runs a once-per-second countdown on the activity's get-code button. Each run lowers the shared
 * counter and reposts the activity's countdownRunnable through its handler until the counter drops
 * below zero.
 */
package com.lorvario.pay.auth;

class AddPayPassCountdown implements Runnable {
	
	final AddPayPassActivity activity;	
	
	AddPayPassCountdown(AddPayPassActivity addpaypassactivity)
	{
		activity = addpaypassactivity;
	}
	

	@Override
	public void run() {
		activity.countdownSeconds--;
		// Starting from 60, the first run shows 59, and the run after 0 restores the button.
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
