/*
 * Settings for a mask overlay with one highlighted hole: the hole view, its shape, the mask colour
 * and a touchable flag.
 */
package com.lorvario.guide;

import android.graphics.Color;
import android.view.View;

public class GuideOverlay {
	public View viewHole;
	public Style style;
	public int maskColor;
	public boolean touchable;

	/**
	 * Indicates the style of the hole, circle or rectangle.
	 */
	public static enum Style {
		Circle, Rectangle
	}

	public GuideOverlay() {
		// The default is touchable, with a semi-transparent black mask and a circular hole.
		// viewHole stays null until it is assigned.
		this(true, Color.parseColor("#8C000000"), Style.Circle);
	}

	public GuideOverlay(boolean touchable, int backgroundColor, Style style) {
		this.touchable = touchable;
		this.maskColor = backgroundColor;
		this.style = style;
	}
}
