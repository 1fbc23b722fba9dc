/*
 * Draws "#" and A–Z in equal-height slots down a vertical strip and turns touches into letter
 * callbacks. dispatchTouchEvent maps the touch y to a slot and reports each newly entered slot
 * through OnLetterChangedListener. On release it clears the selection and calls onTouchReleased.
 * The touching flag switches the background colour while a press lasts.
 */
package com.zenribex.friend.ui.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorvario.R;

public class IndexUIView extends View {

	public interface OnLetterChangedListener {
		void onLetterChanged(String key);
		void onTouchReleased();
	}

	String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
			"X", "Y", "Z", };

	OnLetterChangedListener listener;
	/**
	 * -1 means no slot is selected. It is reset on release and by clearSelection, so the next
	 * press reports even the same letter again.
	 */
	int selectedIndex = -1;
	Paint paint = new Paint();
	boolean touching = false;

	public IndexUIView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IndexUIView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndexUIView(Context context) {
		super(context);
	}

	public void clearSelection() {
		this.selectedIndex = -1;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (touching) {
			canvas.drawColor(getContext().getResources().getColor(
					R.color.index_ui_bg));
		}else{
			canvas.drawColor(getContext().getResources().getColor(
					R.color.transparent));
		}
		int height = getHeight();
		int width = getWidth();
		// Integer division; for example, a height of 540 with 27 letters gives 20 px per slot.
		int singleHeight = height / letters.length;

		for (int i = 0; i < letters.length; i++) {
			paint.setColor(Color.WHITE);
			paint.setTypeface(Typeface.DEFAULT);
			paint.setTextSize(getContext().getResources().getDimension(R.dimen.index_ui_text_size));
			paint.setAntiAlias(true);
			paint.setColor(Color.parseColor("#535353"));
			float xPos = (width - paint.measureText(letters[i])) / 2;
			// Puts the baseline a third of a slot above the slot's bottom; with 20 px slots, slot
			// 0 gets 20 - 6 = 14.
			float yPos = singleHeight * (i + 1) - singleHeight / 3;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// Clears the paint so each pass sets all its attributes from scratch.
			paint.reset();
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldSelectedIndex = selectedIndex;
		final OnLetterChangedListener listener = IndexUIView.this.listener;
		// Maps y to a slot by proportion: y 250 of height 540 gives 250/540*27 = 12.5, truncated
		// to 12, which is "L". Results outside 0–26 are rejected by the checks below.
		final int c = (int) (y / getHeight() * letters.length);
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				touching = true;
				// Fires only when the slot changes, so moving within one slot does not repeat the
				// callback.
				if (oldSelectedIndex != c && listener != null &&
						c >= 0 && c < letters.length) {
					listener.onLetterChanged(letters[c]);
					selectedIndex = c;
					this.invalidate();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (oldSelectedIndex != c && listener != null &&
						c >= 0 && c < letters.length) {
					listener.onLetterChanged(letters[c]);
					selectedIndex = c;
					this.invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
				touching = false;
				selectedIndex = -1;
				if (listener != null)
					listener.onTouchReleased();
				this.invalidate();
				break;
		}
		// Returning true keeps the rest of the gesture coming here. Because super is not called,
		// onTouchEvent and any touch listener on this view are not invoked.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);

	}

	public void setOnTouchingLetterChangedListener(
			OnLetterChangedListener onLetterChangedListener) {
		this.listener = onLetterChangedListener;
	}

}
