/*
 * Draws the text twice once a stroke is set: first the layout in stroke style and the stroke
 * colour, then the normal TextView drawing on top in fill style.
 */
package com.lorvario.social.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text drawn with an outline: the stroke colour around, the text colour inside.
 */
public class StrokeTextView extends TextView {

	private int strokeColor;
	private boolean stroked;

	public StrokeTextView(Context context) {
		super(context);
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStrokeColors(int textColor, int strokeColor) {
		this.strokeColor = strokeColor;
		stroked = true;
		setTextColor(textColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (stroked) {
			// getPaint is the paint TextView draws with, so its style and colour must be put back
			// before super.onDraw.
			Paint paint = getPaint();
			int textColor = getCurrentTextColor();
			paint.setStyle(Paint.Style.STROKE);
			// The stroke is an eighth of the text size, e.g. 4 px for 32 px text, and half of it
			// lies outside the glyphs.
			paint.setStrokeWidth(getTextSize() / 8);
			paint.setColor(strokeColor);
			canvas.save();
			// Moves to where TextView places its layout, so the outline lines up with the filled
			// text.
			canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
			getLayout().draw(canvas);
			canvas.restore();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
		}
		super.onDraw(canvas);
	}
}
