/*
 * Draws a stroked arc whose sweep is the share of progress in max, starting at the top.
 * setProgress redraws at once; setMax takes effect at the next draw.
 */
package com.lorvario.square.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to max.
 */
public class RoundProgressBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int max = 100;
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.rgb(0x24, 0xaf, 0xff));
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setProgress(int progress) {
		// Progress is capped at max only; no lower bound is applied.
		this.progress = Math.min(progress, max);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is a twentieth of the width and the oval is inset by it: width 200 gives
		// stroke 10 and an oval from 10 to 190; progress 30000 of 60000 sweeps 180°.
		float stroke = getWidth() / 20f;
		paint.setStrokeWidth(stroke);
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
	}
}
