/*
 * Copies each frame's animated value into the activity's startAngle; the cast to Float means the
 * animator must produce float values.
 */
package com.lorvario.pay.lucky;

import com.nineoldandroids.animation.ValueAnimator;

class DefaultAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	
	private final LuckyByLorvarioDouActivity activity;

	DefaultAnimUpdateListener(LuckyByLorvarioDouActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		activity.startAngle = (Float) animation.getAnimatedValue();
	}
}
