/*
 * Logs each start, end, cancel and repeat of the animation it is attached to under the
 * "LuckyActivity" tag and changes no activity state.
 */
package com.lorvario.pay.lucky;

import android.util.Log;

import com.nineoldandroids.animation.Animator;

class DefaultAnimListener implements Animator.AnimatorListener {
	
	private final LuckyByLorvarioDouActivity activity;

	DefaultAnimListener(LuckyByLorvarioDouActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		Log.d( "LuckyActivity", "defaultAnim onAnimationStart......" );

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Unlike the lucky and task listeners, the end of this animation starts no follow-up
		// animation or dialog.
		Log.d( "LuckyActivity", "defaultAnim onAnimationEnd......" );

	}

	@Override
	public void onAnimationCancel(Animator animation) {
		Log.d( "LuckyActivity", "defaultAnim onAnimationCancel......" );

	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		Log.d( "LuckyActivity", "defaultAnim onAnimationRepeat......" );

	}
}
