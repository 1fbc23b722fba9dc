/*
 * Gives the animation framework points on one quadratic Bezier curve, whose control point is fixed
 * at construction.
 */
package com.lorvario.social.util;

import android.graphics.PointF;

import com.nineoldandroids.animation.TypeEvaluator;

/**
 * Moves a point from start to end along a quadratic Bezier curve bent towards the control point.
 */
public class PointFEvaluator implements TypeEvaluator<PointF> {
	private final PointF control;

	public PointFEvaluator(PointF control) {
		this.control = control;
	}

	@Override
	public PointF evaluate(float t, PointF start, PointF end) {
		float u = 1 - t;
		// Each coordinate is (1-t)²·start + 2t(1-t)·control + t²·end; at t = 0.5 that is
		// 0.25·start + 0.5·control + 0.25·end, and every call returns a new PointF.
		return new PointF(u * u * start.x + 2 * t * u * control.x + t * t * end.x,
				u * u * start.y + 2 * t * u * control.y + t * t * end.y);
	}
}
