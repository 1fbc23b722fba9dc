/*
 * Custom View that draws a window of items around the current index and turns drag distance into
 * index steps. setAdapter and setCurrentItem change the state that onDraw reads. onTouchEvent adds
 * up scrollOffset and calls setCurrentItem once per half item dragged, so listeners fire for every
 * step. The measured height is five rows plus padding, and each row is twice the initial text size
 * tall.
 */
package com.lorvario.stockschedule.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the items of a {@link DataSource}, the current one in the middle,
 * turned by dragging.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;

	private DataSource adapter;
	private int currentItem;
	private boolean cyclic;
	private String label;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Fixed at construction from the initial textSize; changing textSize later resizes the text
	 * but not the rows.
	 */
	private final int itemHeight;
	/** Text size in pixels; callers may set it before the wheel draws. */
	public float textSize;
	/** Pixels the wheel is dragged away from the current item. */
	private float scrollOffset;
	private float lastY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
		itemPaint.setTextSize(textSize);
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setTextSize(textSize);
		currentPaint.setColor(Color.BLACK);
		currentPaint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (textSize * 2);
	}

	public void setAdapter(DataSource adapter) {
		this.adapter = adapter;
		int count = itemsCount();
		// Clamps the index into the new adapter's range so onDraw never starts past the end;
		// listeners are not told of this change.
		if (count > 0 && currentItem >= count) {
			currentItem = count - 1;
		}
		scrollOffset = 0;
		invalidate();
	}

	public DataSource getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to an item; out of range it wraps on a cyclic wheel and is ignored otherwise. */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Double modulo keeps negative indexes positive: with count 12, -1 becomes 11 and 13
			// becomes 1.
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** Text drawn after the current item, e.g. "年". */
	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int itemsCount() {
		return adapter == null ? 0 : adapter.getSize();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		itemPaint.setTextSize(textSize);
		currentPaint.setTextSize(textSize);
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// drawText takes a baseline, so this offset centres the text on a y position. Ascent is
		// negative, which makes the offset about half the glyph height.
		float baseline = -(itemPaint.descent() + itemPaint.ascent()) / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, itemPaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, itemPaint);
		// One row beyond each visible edge (3 on each side for 5 visible), so a row sliding in
		// during a drag is already drawn.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			if (i == 0 && label != null) {
				text = text + label;
			}
			// Row i sits i item heights from the centre, shifted by the current drag.
			float y = centerY + i * itemHeight + scrollOffset + baseline;
			canvas.drawText(text, centerX, y, i == 0 ? currentPaint : itemPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Stops a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			// Each whole item dragged past the middle turns the wheel by one.
			while (Math.abs(scrollOffset) >= itemHeight / 2f) {
				// Dragging down (positive offset) brings earlier items, so the index goes down.
				// With itemHeight 100, an offset of 130 steps once and leaves 30.
				int step = scrollOffset > 0 ? -1 : 1;
				int before = currentItem;
				setCurrentItem(currentItem + step);
				// If the index did not move, a non-cyclic end was reached. The offset is dropped
				// so the loop ends and the wheel cannot drift past the edge.
				if (before == currentItem) {
					scrollOffset = 0;
					break;
				}
				scrollOffset += step * itemHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing snaps back to the current item without animation.
			scrollOffset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
