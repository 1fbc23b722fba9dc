/*
 * Moves the box to each animated point and scales it by the animated fraction on every frame.
 */
package com.lorvario.circle;

import android.graphics.PointF;
import android.support.v4.view.ViewCompat;

import com.nineoldandroids.animation.ValueAnimator;

class BoxFlyUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final CheckAwardBoxDialog owner;

	BoxFlyUpdateListener(CheckAwardBoxDialog b) {
		this.owner = b;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		PointF point = (PointF) animation.getAnimatedValue();
		ViewCompat.setX(owner.boxImage, point.x);
		ViewCompat.setY(owner.boxImage, point.y);
		// The fraction already passed through the bounce interpolator, so the scale grows from 0,
		// dips and recovers with each bounce, and ends at 1.
		ViewCompat.setScaleX(owner.boxImage, animation.getAnimatedFraction());
		ViewCompat.setScaleY(owner.boxImage, animation.getAnimatedFraction());
	}
}
