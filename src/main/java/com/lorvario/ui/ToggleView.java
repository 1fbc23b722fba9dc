/*
 * Draws a rounded switch whose colour and knob side follow toggleOn; a click flips the state
 * through setToggleState, which redraws and may notify the listener. The default size is 50 by
 * 30dp, subject to the parent's measure specs.
 */
package com.lorvario.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a tap flips it and tells the listener.
 */
public class ToggleView extends View implements View.OnClickListener {

	public interface OnToggleStateChangeListener {
		void onStateChanged(boolean isOpen);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private boolean toggleOn;
	private OnToggleStateChangeListener listener;

	public ToggleView(Context context) {
		this(context, null);
	}

	public ToggleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The view handles its own clicks, so another setOnClickListener call would replace the
		// toggling.
		setOnClickListener(this);
	}

	public void setOnToggleStateChange(OnToggleStateChangeListener listener) {
		this.listener = listener;
	}

	/** Sets the state; the listener hears of it only when notify is true. */
	public void setToggleState(boolean on, boolean notify) {
		toggleOn = on;
		invalidate();
		if (notify && listener != null) {
			listener.onStateChanged(on);
		}
	}

	@Override
	public void onClick(View v) {
		setToggleState(!toggleOn, true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float w = getWidth();
		// Half the height rounds the track ends; the knob is centred one radius from the left when
		// off and from the right when on, and shrunk by h/15. Example: h 30, w 50 gives knob
		// radius 13 and centre x 15 or 35.
		float radius = h / 2;
		rect.set(0, 0, w, h);
		paint.setColor(toggleOn ? Color.rgb(76, 217, 100) : Color.rgb(204, 204, 204));
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setColor(Color.WHITE);
		float inset = h / 15;
		canvas.drawCircle(toggleOn ? w - radius : radius, radius, radius - inset, paint);
	}
}
