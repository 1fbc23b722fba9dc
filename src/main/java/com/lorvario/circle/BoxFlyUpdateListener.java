package com.lorvario.circle;

import android.graphics.PointF;
import android.support.v4.view.ViewCompat;

import com.c.a.ac;

/**
 * Each frame moves the box to the evaluated point and scales it by the animation's second value.
 */
class BoxFlyUpdateListener implements ac.b_2 {
	final CheckAwardBoxDialog owner;

	BoxFlyUpdateListener(CheckAwardBoxDialog b) {
		this.owner = b;
	}

	@Override
	public void a(ac animation) {
		// Position is absolute, matching the window coordinates used to build the path.
		PointF point = (PointF) animation.l();
		ViewCompat.setX(owner.boxImage, point.x);
		ViewCompat.setY(owner.boxImage, point.y);
		ViewCompat.setScaleX(owner.boxImage, animation.m());
		ViewCompat.setScaleY(owner.boxImage, animation.m());
	}
}
