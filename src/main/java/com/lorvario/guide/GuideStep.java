/*
 * Tooltip content and placement for one guide step, read by GuideWindow.showTooltip. The setters
 * return this, so steps can be built in one chained expression.
 */
package com.lorvario.guide;

import android.graphics.Color;
import android.view.Gravity;

public class GuideStep {
	public String title = "", description = "";
	/**
	 * A backgroundColor of 0 is fully transparent when applied with setBackgroundColor. titleColor
	 * also colours the description text.
	 */
	public int backgroundColor = 0, titleColor = Color.parseColor("#00a1f2");

	/**
	 * With CENTER, computeTipPosition centres the tooltip horizontally below its anchor.
	 */
	public int gravity = Gravity.CENTER;

	/**
	 * Indicates the step is dismissable.
	 */
	public boolean dismissable = true;

	public GuideStep setTitle(String title) {
		this.title = title;
		return this;
	}

	public GuideStep setGravity(int gravity) {
		this.gravity = gravity;
		return this;
	}
}
