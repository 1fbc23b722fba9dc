/*
 * A drag starts on ACTION_DOWN in a row's grab area, when the row is snapshotted into dragView.
 * While dragView is set, onTouchEvent moves the snapshot and dispatchDraw paints it over the rows.
 * On release, the drop row is worked out and passed to dropListener. gestureDetector sees every
 * event of the drag.
 */
package com.lorvario.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * List whose rows are dragged by their right end: the row follows the finger and is dropped where
 * it is let go (DropListener); a fast fling to the right removes it (RemoveListener, through
 * GestureListener).
 */
public class DraggableListView extends ListView {

	/**
	 * Non-null only between startDrag and stopDrag.
	 */
	ImageView dragView;
	final Rect dragRect = new Rect();
	int dragPosition;
	RemoveListener removeListener;
	private DropListener dropListener;
	/**
	 * Lets onTouchEvent keep taking events after the drag view is gone, until the gesture's up or
	 * cancel resets it.
	 */
	boolean flingRemoved;
	private int dragY;
	private int dragOffset;
	private final GestureDetector gestureDetector;

	public DraggableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureListener(this));
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	public void setRemoveListener(RemoveListener listener) {
		removeListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && dropListener != null) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int position = pointToPosition(x, y);
			// the grab area is the right fifth of the row
			if (position != INVALID_POSITION && x > getWidth() * 4 / 5) {
				View row = getChildAt(position - getFirstVisiblePosition());
				// The offset is the finger's distance below the row top, kept so the snapshot does
				// not jump under the finger.
				startDrag(row, position, y - row.getTop(), y);
				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	private void startDrag(View row, int position, int offset, int y) {
		Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(bitmap));
		dragView = new ImageView(getContext());
		dragView.setImageBitmap(bitmap);
		dragView.setAlpha(0.7f);
		dragView.layout(0, 0, row.getWidth(), row.getHeight());
		dragPosition = position;
		dragOffset = offset;
		dragY = y;
		flingRemoved = false;
		invalidate();
	}

	void stopDrag() {
		dragView = null;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragView == null && !flingRemoved) {
			return super.onTouchEvent(ev);
		}
		gestureDetector.onTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			dragY = (int) ev.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only an UP with the drag still active drops; a cancel, or an UP after the drag view
			// was cleared, moves nothing.
			boolean drop = dragView != null && ev.getAction() == MotionEvent.ACTION_UP;
			stopDrag();
			if (drop) {
				int to = pointToPosition((int) ev.getX(), (int) ev.getY());
				if (to == INVALID_POSITION) {
					// A point off the rows maps to the first visible row when it is above the
					// list, and otherwise to the last visible one.
					to = ev.getY() < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
				}
				dropListener.moveItem(dragPosition, to);
			}
			flingRemoved = false;
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragView != null) {
			canvas.save();
			// dragY - dragOffset puts the snapshot's top where the row top would be under the
			// finger.
			canvas.translate(0, dragY - dragOffset);
			dragView.draw(canvas);
			canvas.restore();
		}
	}
}
