/*
 * Writes each animated value of the spin into startAngle, the same field the default and task
 * update listeners drive.
 */
package com.lorvario.pay.lucky;

import com.nineoldandroids.animation.ValueAnimator;

class LuckyAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	
	private final LuckyByLorvarioDouActivity activity;

	LuckyAnimUpdateListener(LuckyByLorvarioDouActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		activity.startAngle = (Float) animation.getAnimatedValue();
	}
}
