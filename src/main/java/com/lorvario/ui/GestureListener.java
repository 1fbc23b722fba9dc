/*
 * Removes a DraggableListView's dragged row on a fast rightward fling. This needs a drag view,
 * velocityX above 1000 and the finger ending past two thirds of the drag view's width; the
 * listener then stops the drag, removes dragPosition and sets flingRemoved.
 */
package com.lorvario.ui;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener {  //手势监听

	final DraggableListView owner;

	GestureListener(DraggableListView p) {
		super();
		this.owner = p;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {

		boolean res = true;
		// Flings are consumed whenever a drag view exists, even when nothing is removed.
		if (this.owner.dragView != null) {
			if (!(velocityX <= 1000.0F)) {
				Rect rect = this.owner.dragRect;
				this.owner.dragView.getDrawingRect(rect);
				if (e2.getX() > rect.right * 2 / 3) {// 手指的x坐标超过拖动视图宽度的2/3时触发事件
					this.owner.stopDrag();
					this.owner.removeListener.removeItem(this.owner.dragPosition);
					this.owner.flingRemoved = true;
				}
			}
		} else {
			res = false;
		}

		return res;
	}
}
