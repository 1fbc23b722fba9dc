/*
 * Draws a dragged row as a translucent bitmap above the list while the real row stays hidden in
 * its place. The controller calls startDrag, dragTo and stopDrag in that order, and a non-null
 * floatBitmap is the single flag for an active drag.
 */
package com.lorvario.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * List whose rows can be dragged to a new place: its DragSortController starts the drag, the row
 * floats under the finger, and where it is let go the DropListener hears from and to (positions
 * in the adapter's data).
 */
public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	private final Paint floatPaint = new Paint();
	private DropListener dropListener;
	private boolean dragEnabled = true;
	private Bitmap floatBitmap;
	private View draggedRow;
	private int dragFrom;
	private int floatTop;
	private int touchOffset;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		floatPaint.setAlpha(180);
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	/** The controller does its work as this list's touch listener; nothing more is taken from it here. */
	public void setFloatViewManager(DragSortController controller) {
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	boolean isDragging() {
		return floatBitmap != null;
	}

	boolean startDrag(int position, int y) {
		View row = getChildAt(position - getFirstVisiblePosition());
		if (!dragEnabled || floatBitmap != null || row == null) {
			return false;
		}
		floatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(floatBitmap));
		draggedRow = row;
		row.setVisibility(View.INVISIBLE);
		dragFrom = position;
		// touchOffset keeps the finger's grip point fixed: a row at top 300 picked at y 320 gives
		// 20, so dragTo(400) puts the copy's top at 380.
		touchOffset = y - row.getTop();
		floatTop = row.getTop();
		invalidate();
		return true;
	}

	void dragTo(int y) {
		floatTop = y - touchOffset;
		invalidate();
	}

	void stopDrag(int y, boolean drop) {
		// Requires an active drag, because draggedRow is dereferenced here; the controller calls
		// this only while isDragging is true.
		draggedRow.setVisibility(View.VISIBLE);
		draggedRow = null;
		floatBitmap = null;
		invalidate();
		int to = pointToPosition(getWidth() / 2, y);
		if (to == INVALID_POSITION) {
			// A y that falls on no row picks the first visible row when above the top edge and the
			// last visible row otherwise. The result is clamped to the data rows and the header
			// count is subtracted: with one header, a move from list position 3 to 5 reports
			// drop(2, 4).
			to = y < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
		}
		int first = getHeaderViewsCount();
		int last = getCount() - getFooterViewsCount() - 1;
		to = Math.max(first, Math.min(last, to));
		if (drop && dropListener != null) {
			dropListener.drop(dragFrom - first, to - first);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (floatBitmap != null) {
			canvas.drawBitmap(floatBitmap, 0, floatTop, floatPaint);
		}
	}
}
