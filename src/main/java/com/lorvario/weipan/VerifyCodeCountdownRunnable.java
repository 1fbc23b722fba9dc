/*
 * Counts down the verification-code button once a second by decrementing the activity's counter
 * and showing the seconds left. It reposts itself through the handler until the counter drops
 * below zero, then restores the button.
 */
package com.lorvario.weipan;

class VerifyCodeCountdownRunnable implements Runnable {

	final WeipanWithdrawalsActivity activity;
	
	VerifyCodeCountdownRunnable(WeipanWithdrawalsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.countdown -- ;
		// A run that reaches 0 still shows "0" and reposts; the next run takes the counter to -1
		// and ends.
		if(activity.countdown < 0){
			activity.handler.removeCallbacks(activity.countdownRunnable);
			activity.getCodeText.setEnabled(true);
			activity.getCodeText.setPressed(false);
			activity.getCodeText.setText("获取验证码");
		}else{
			activity.getCodeText.setText("剩余"+activity.countdown+"秒");
			activity.getCodeText.setPressed(true);
			activity.handler.postDelayed(activity.countdownRunnable, 1000);
		}
		
		
	}

}
