/*
 * Writes each animated value of the lead-in animation into startAngle, the same field the default
 * and lucky update listeners drive.
 */
package com.lorvario.pay.lucky;

import com.nineoldandroids.animation.ValueAnimator;

class TaskAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	
	private final LuckyByLorvarioDouActivity activity;

	TaskAnimUpdateListener(LuckyByLorvarioDouActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		activity.startAngle = (Float) animation.getAnimatedValue();
	}
}
