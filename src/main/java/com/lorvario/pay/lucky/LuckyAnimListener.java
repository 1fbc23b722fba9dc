package com.lorvario.pay.lucky;

import android.util.Log;

import com.nineoldandroids.animation.Animator;

/**
 * Tracks lotteryRunning and decides what follows each spin.
 */
class LuckyAnimListener implements Animator.AnimatorListener {
	
	private final LuckyByLorvarioDouActivity activity;

	LuckyAnimListener(LuckyByLorvarioDouActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		Log.d( "LuckyActivity", "luckyAnim    onAnimationStart........." );
		activity.lotteryRunning = true;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.lotteryRunning = false;
		// A pending prize is shown once the spin ends; otherwise the idle spin starts again.
		if ( activity.hasLuckyResult() ) {
			activity.showLuckyDialog();
		} else {
			activity.startRotateAnimation();
		}

		Log.d( "LuckyActivity", "luckyAnim    onAnimationEnd........." );

	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// A cancel clears the flag but starts no new draw and shows no result.
		activity.lotteryRunning = false;
		Log.d( "LuckyActivity", "luckyAnim    onAnimationCancel........." );
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		Log.d( "LuckyActivity", "luckyAnim    onAnimationRepeat........." );
	}
}
