/*
 * Drives the lead-in animation before a spin: on start it sets taskRunning, resets the lucky state
 * and blocks swipe-back; on a normal end it clears taskRunning and starts the lucky animation.
 */
package com.lorvario.pay.lucky;

import android.util.Log;

import com.nineoldandroids.animation.Animator;

class TaskAnimListener implements Animator.AnimatorListener {
	
	private final LuckyByLorvarioDouActivity activity;

	TaskAnimListener(LuckyByLorvarioDouActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		Log.d( "LuckyActivity", "taskAnim onAnimationStart......" );
		activity.taskRunning = true;
		activity.resetLuckyState();
		activity.setSwipeBackEnable( false );

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		Log.d( "LuckyActivity", "taskAnim onAnimationEnd......" );
		activity.taskRunning = false;
		activity.startLuckyAnimation();
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		Log.d( "LuckyActivity", "taskAnim onAnimationCancel......" );
		// A cancel only clears taskRunning, so no spin follows and this listener does not
		// re-enable swipe-back.
		activity.taskRunning = false;
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		Log.d( "LuckyActivity", "taskAnim onAnimationRepeat......" );
	}
}
