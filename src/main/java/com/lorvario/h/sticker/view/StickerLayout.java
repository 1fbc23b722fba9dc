/*
 * Lets the user pick, drag, pinch-scale and rotate stickers by touch. A first finger picks the
 * topmost sticker under it and starts dragging. A second finger picks by either pointer and, when
 * the fingers are far enough apart, switches to zoom, which scales and rotates around the
 * sticker's mapped centre. Each move applies an incremental change to the sticker's current image
 * matrix, then remaps its reference points and bounding box so hit tests and the border follow.
 */
package com.lorvario.h.sticker.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class StickerLayout extends FrameLayout
{

	private OnStickerSelectedListener listener;

	public void setLayoutInterface(OnStickerSelectedListener listener)
	{
		this.listener = listener;
	}

	private int touchMode = NONE;
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private StickerImageView selectedView;

	/**
	 * Walks the children from the last index down, so the one drawn on top wins. The first hit is
	 * selected, brought to front and given a border; children checked before it lose theirs.
	 * Pointer counts other than 1 or 2 select nothing.
	 */
	private void selectSticker(MotionEvent event, int count)
	{
		int l = this.getChildCount();
		if (count == 1)
		{
			for (int i = l - 1; i >= 0; i--)
			{
				View child = getChildAt(i);
				StickerImageView view = (StickerImageView) child.getTag();
				if (view.containsPoint(event.getX(), event.getY()))
				{
					if (selectedView != null)
						selectedView.clearSelection();
					selectedView = view;
					selectedView.setSelectedBorder(view.mappedRect);
					view.setNeedRect(true);
					this.bringChildToFront(selectedView);
					invalidate();
					return;
				}
				else
				{
					view.setNeedRect(false);
					view.invalidate();
				}
			}
		}
		if (count == 2)
		{
			for (int i = l - 1; i >= 0; i--)
			{
				View child = getChildAt(i);
				StickerImageView view = (StickerImageView) child.getTag();
				if (view.containsPoint(event.getX(0), event.getY(0))
						|| view.containsPoint(event.getX(1), event.getY(1)))
				{
					if (selectedView != null)
						selectedView.clearSelection();
					selectedView = view;
					selectedView.setSelectedBorder(view.mappedRect);
					view.setNeedRect(true);
					this.bringChildToFront(selectedView);
					invalidate();
					return;
				}
				else
				{
					view.setNeedRect(false);
					view.invalidate();
				}
			}
		}
	}

	private PointF lastTouch = new PointF();
	private PointF firstPointer = new PointF();
	private PointF secondPointer = new PointF();
	private float lastSpacing = 1f;

	private Matrix transformMatrix = new Matrix();

	private float spacing(MotionEvent event)
	{
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Gets the angle between the previous and current finger lines from their slopes, using
	 * atan((k - k0) / (1 + k k0)). A horizontal previous line (k0 = 0) and a current slope of 1
	 * give atan(1), 45 degrees. Results lie between -90 and 90 degrees; vertical lines make slopes
	 * infinite and can yield NaN, which the caller skips.
	 */
	public float computeRotation(MotionEvent event)
	{
		float lastK = (firstPointer.y - secondPointer.y)
				/ (firstPointer.x - secondPointer.x);
		float k = (event.getY(0) - event.getY(1))
				/ (event.getX(0) - event.getX(1));

		double d = (k - lastK) / (1 + k * lastK);

		return (float) Math.toDegrees((float) Math.atan((float) d));
	}

	public StickerLayout(Context context)
	{
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Masking drops the pointer index bits so multi-touch actions match the cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
			// Selection is cleared before each hit test, so a touch on empty space leaves nothing
			// selected and later moves do nothing.
			selectedView = null;
			selectSticker(event, 1);
			if (selectedView != null)
			{
				lastTouch.set(event.getX(), event.getY());
				if (event.getPointerCount() == 1)
				{
					if (listener != null)
						listener.onStickerSelected(selectedView.getIndex());
				}

				touchMode = DRAG;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			int c = event.getPointerCount();
			selectedView = null;
			selectSticker(event, c);
			// A second finger reruns the hit test with both pointers; with 10 px of spacing or
			// less the mode stays as the first finger set it.
			if (selectedView != null)
			{
				// Zoom starts only above 10 px of finger spacing, so a near-zero divisor is
				// avoided.
				lastSpacing = spacing(event);
				// These positions become the rotation baseline for the first move.
				firstPointer.set(event.getX(0), event.getY(0));
				secondPointer.set(event.getX(1), event.getY(1));
				if (lastSpacing > 10f)
					touchMode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one of several fingers ends the gesture. The fall-through into the move case
			// then does nothing because its guard sees NONE, and dragging resumes only after a new
			// first touch.
			touchMode = NONE;
		case MotionEvent.ACTION_MOVE:
			if (selectedView != null && touchMode != NONE)
			{
				// The tag is the view itself, as set by setParam.
				StickerImageView sticker = (StickerImageView) selectedView
						.getTag();
				if (touchMode == DRAG)
				{
					// Starting from the view's current matrix means each move adds only the finger
					// delta since the last event: moving from x 100 to 112 translates by 12.
					transformMatrix.set(selectedView.getImageMatrix());
					transformMatrix.postTranslate(event.getX() - lastTouch.x,
							event.getY() - lastTouch.y);
					lastTouch.set(event.getX(), event.getY());
				}
				else if (touchMode == ZOOM)
				{
					transformMatrix.set(selectedView.getImageMatrix());
					float newDist = spacing(event);
					if (newDist > 10f)
					{
						// The ratio to the last spacing gives the step scale: spacing rising from
						// 100 to 150 scales by 1.5.
						float tScale = newDist / lastSpacing;
						transformMatrix.postScale(tScale, tScale,
								sticker.getMidPoint().x,
								sticker.getMidPoint().y);
						float angle = computeRotation(event);
						if (!Float.isNaN(angle))
						{
							transformMatrix.postRotate(angle,
									sticker.getMidPoint().x,
									sticker.getMidPoint().y);
						}
						// The baselines move to the current fingers so the next event applies only
						// its own change.
						firstPointer.set(event.getX(0), event.getY(0));
						secondPointer.set(event.getX(1), event.getY(1));
						lastSpacing = spacing(event);
					}
				}
				// Points and bounds are mapped from the unchanged originals through the full
				// matrix each time, so they do not drift.
				transformMatrix.mapPoints(sticker.mappedPoints,
						sticker.originalPoints);
				transformMatrix.mapRect(sticker.mappedRect,
						sticker.originalRect);
				selectedView.setSelectedBorder(sticker.mappedRect);
				selectedView.setImageMatrix(transformMatrix);
			}
			break;
		case MotionEvent.ACTION_UP:
			break;

		}
		// Returning true consumes every event, including ACTION_DOWN, so the layout keeps
		// receiving the rest of the gesture.
		return true;
	}

	/**
	 * Receives the index given to a sticker with setIndex, and only when a single first finger
	 * selects it.
	 */
	public interface OnStickerSelectedListener
	{
		public void onStickerSelected(int stickerId);
	}

}
