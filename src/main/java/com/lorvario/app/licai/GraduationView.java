/*
 * Draws a horizontal ruler of 100 steps across its measured width, with a long tick and a value
 * label every ten steps and short ticks in between. Each step is worth stepValue, so the full
 * width stands for 100 × 1000 = 100000, the same cap AmountTextWatcher applies. Other classes
 * convert between scroll pixels and amounts through pixelsPerStep and stepValue.
 */
package com.lorvario.app.licai;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class GraduationView extends View {
	public float count = 0;
	public int measuredHeight = 0;
	private Paint paint;
	public int measuredWidth = 0;
	public float divisions = 100;
	public float pixelsPerStep;
	public long stepValue = 1000;

	public GraduationView(Context context) {
		super(context);
		initPaint();
	}

	public GraduationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public GraduationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public void setCount(float count) {
		this.count = count;
	}

	public void initPaint() {

		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.paint.setAntiAlias(true);
		this.paint.setTextSize(12);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int measureHeightSpec) {
		super.onMeasure(widthMeasureSpec, measureHeightSpec);
		this.measuredWidth = measureSize(widthMeasureSpec);
		this.measuredHeight = measureSize(measureHeightSpec);

		// Set only here, so pixelsPerStep is 0 before the view's first measure.
		this.pixelsPerStep = this.measuredWidth / this.divisions;

		setMeasuredDimension(this.measuredWidth, this.measuredHeight);
	}

	private int measureSize(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result;
		// Mode 0 is MeasureSpec.UNSPECIFIED, which falls back to 150 pixels; exact and at-most
		// specs both use the given size.
		if (specMode == 0) {
			result = 150;
		} else
			result = specSize;
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		drawGraduations(canvas);
		super.onDraw(canvas);
		drawOverlay(canvas);
	}

	private void drawLabel(Canvas canvas, String text, float xPos, float y,
			int color) {
		this.paint.setColor(color);
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setStrokeWidth(1);
		this.paint.setTextSize(15);
		// Labels at the two edges are aligned inward so their text stays inside the view.
		if (xPos == measuredWidth) {
			this.paint.setTextAlign(Paint.Align.RIGHT);
		} else if (xPos == 0) {
			this.paint.setTextAlign(Paint.Align.LEFT);
		} else {
			this.paint.setTextAlign(Paint.Align.CENTER);
		}

		canvas.drawText(text, xPos, y, paint);

	}

	public void drawGraduations(Canvas canvas) {
		int count = 0;

		drawLabel(canvas, String.valueOf(0), 0, 20, Color.rgb(191, 191, 191));

		count = 10;
		// With a width of 1000 (10 pixels per step) this labels steps 10 to 90. Step 100 would sit
		// at x = 1000, so it is left to the edge label below.
		while ((int) (count * pixelsPerStep) < measuredWidth) {
			drawLabel(canvas, String.valueOf(count * stepValue),
					(int) (count * pixelsPerStep), 20, Color.rgb(191, 191, 191));

			count += 10;
		}

		drawLabel(canvas,
				String.valueOf(Math.round(measuredWidth / pixelsPerStep)
						* stepValue), measuredWidth, 20, Color.rgb(191, 191,
						191));
		// Ticks are drawn with the paint that drawLabel last set, so they come out grey with a
		// 1-pixel stroke.
		for (count = 0; count < this.divisions; count++) {
			float pos = (int) (count * this.pixelsPerStep);
			if (count % 10 == 0)
				canvas.drawLine(pos, measuredHeight, pos, measuredHeight
						- measuredHeight / 3, this.paint);
			else {
				canvas.drawLine(pos, measuredHeight, pos, measuredHeight
						- measuredHeight / 5, this.paint);
			}
		}

		// The closing tick goes at width − 1, the last pixel column inside the view, since the
		// loop stops at step 99.
		canvas.drawLine(measuredWidth - 1, measuredHeight, measuredWidth - 1,
				measuredHeight - measuredHeight / 3, this.paint);
	}

	public void drawOverlay(Canvas canvas) {

	}
}
