/*
 * Drives a DragSortListView from touch events. ACTION_DOWN finds the row whose handle is under the
 * finger and remembers it in pendingPosition, ACTION_MOVE starts the drag if needed and moves the
 * floating row, and ACTION_UP or ACTION_CANCEL ends it. Every list change goes through the list's
 * startDrag, dragTo and stopDrag, and isDragging tells which phase applies.
 */
package com.lorvario.dslv;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of a DragSortListView: a finger put down on a row's drag handle (the view with
 * the drag handle id) picks the row up at once (drag init mode 0), or as soon as it moves (other
 * modes); lifting it drops the row there.
 */
public class DragSortController implements View.OnTouchListener {

	private final DragSortListView listView;
	private final Rect handleRect = new Rect();
	private int dragHandleId;
	private int dragInitMode;
	private boolean sortEnabled = true;
	private boolean removeEnabled;
	private int removeMode;
	/**
	 * Row picked on ACTION_DOWN for a delayed drag start; cleared when the finger lifts.
	 */
	private int pendingPosition = DragSortListView.INVALID_POSITION;

	public DragSortController(DragSortListView listView) {
		this.listView = listView;
	}

	public void setDragHandleId(int id) {
		dragHandleId = id;
	}

	public void setDragInitMode(int mode) {
		dragInitMode = mode;
	}

	public void setSortEnabled(boolean enabled) {
		sortEnabled = enabled;
	}

	/** Stored only: this app gives the list no remove listener, so no row is removed. */
	public void setRemoveEnabled(boolean enabled) {
		removeEnabled = enabled;
	}

	public void setRemoveMode(int mode) {
		removeMode = mode;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pendingPosition = handlePosition((int) ev.getX(), y);
			if (pendingPosition != DragSortListView.INVALID_POSITION && dragInitMode == 0) {
				return listView.startDrag(pendingPosition, y);
			}
			// Returning true only when a handle was hit claims the gesture so the MOVE events
			// arrive; other touches fall through to the list's own handling.
			return pendingPosition != DragSortListView.INVALID_POSITION;
		case MotionEvent.ACTION_MOVE:
			if (!listView.isDragging() && pendingPosition != DragSortListView.INVALID_POSITION) {
				listView.startDrag(pendingPosition, y);
			}
			if (listView.isDragging()) {
				listView.dragTo(y);
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pendingPosition = DragSortListView.INVALID_POSITION;
			if (listView.isDragging()) {
				// Only ACTION_UP reports a drop; a cancel just restores the row without telling
				// the listener.
				listView.stopDrag(y, ev.getAction() == MotionEvent.ACTION_UP);
				return true;
			}
			return false;
		}
		return false;
	}

	/** Position of the row whose drag handle is under the finger, or INVALID_POSITION. */
	private int handlePosition(int x, int y) {
		if (!sortEnabled) {
			return DragSortListView.INVALID_POSITION;
		}
		int position = listView.pointToPosition(x, y);
		// Header and footer rows are never handles.
		if (position == DragSortListView.INVALID_POSITION || position < listView.getHeaderViewsCount()
				|| position >= listView.getCount() - listView.getFooterViewsCount()) {
			return DragSortListView.INVALID_POSITION;
		}
		View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
		// A drag handle id of 0 makes the whole row the handle.
		View handle = dragHandleId != 0 ? row.findViewById(dragHandleId) : row;
		if (handle == null) {
			return DragSortListView.INVALID_POSITION;
		}
		handle.getHitRect(handleRect);
		// Example: a handle at (10, 5) inside a layout at (200, 0), in a row at (0, 300), ends as
		// a rectangle starting at (210, 305), in the same list coordinates as x and y.
		if (handle != row) {
			// the handle's rectangle is relative to its parent; walk up to the row
			for (View p = (View) handle.getParent(); p != row; p = (View) p.getParent()) {
				handleRect.offset(p.getLeft(), p.getTop());
			}
			handleRect.offset(row.getLeft(), row.getTop());
		}
		return handleRect.contains(x, y) ? position : DragSortListView.INVALID_POSITION;
	}
}
