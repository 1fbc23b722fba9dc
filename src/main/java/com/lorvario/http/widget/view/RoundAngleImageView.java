/*
 * Draws the image through a rounded-rectangle clip. setCornerRadius converts the four radii from
 * dp to pixels and stores them, and onDraw rebuilds the clip path at the view's current size
 * before drawing.
 */
package com.lorvario.http.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose corners are cut round: radii in dp for top-left, top-right, bottom-right
 * and bottom-left.
 */
public class RoundAngleImageView extends ImageView {
	/**
	 * Eight values, an x and a y radius for each corner in pixels; all zero, so square corners,
	 * until a radius is set.
	 */
	private final float[] radii = new float[8];
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public RoundAngleImageView(Context context) {
		super(context);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCornerRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
		float d = getResources().getDisplayMetrics().density;
		int[] r = {topLeft, topRight, bottomRight, bottomLeft};
		for (int i = 0; i < 4; i++) {
			// x and y get the same value, so corners are circular. For example, 8 dp at density
			// 2.0 gives 16 px in radii[0] and radii[1].
			radii[2 * i] = radii[2 * i + 1] = r[i] * d;
		}
		invalidate();
	}

	public void setRoundAngles(int topLeft, int topRight, int bottomRight, int bottomLeft) {
		setCornerRadius(topLeft, topRight, bottomRight, bottomLeft);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rebuilt on every draw from the current size, so the clip follows resizes.
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		path.addRoundRect(rect, radii, Path.Direction.CW);
		// Saving and restoring keeps the clip from affecting later drawing on the same canvas.
		int save = canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
