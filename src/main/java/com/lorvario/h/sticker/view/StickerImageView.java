/*
 * Displays one sticker bitmap, tracks where it lands on screen and draws a green selection border.
 * setParam installs the bitmap with matrix scaling and an identity matrix, then initBounds records
 * nine reference points and the bitmap rectangle in bitmap coordinates. StickerLayout maps these
 * through each new matrix into mappedPoints and mappedRect, which containsPoint and getMidPoint
 * read. The view stores itself as its tag, which StickerLayout relies on when hit-testing
 * children.
 */
package com.lorvario.h.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class StickerImageView extends ImageView
{
	private RectF selectedBorder;
	private Paint borderPaint;
	
	
	private int index;
	private int bmWidth;
	private int bmHeight;
	private int textBackgroup;
	
	public int getTextBackgroup() {
		return textBackgroup;
	}

	public void setTextBackgroup(int textBackgroup) {
		this.textBackgroup = textBackgroup;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	public int getBmWidth()
	{
		return bmWidth;
	}
	public void setBmWidth(int bmWidth)
	{
		this.bmWidth = bmWidth;
	}
	public int getBmHeight()
	{
		return bmHeight;
	}
	public void setBmHeight(int bmHeight)
	{
		this.bmHeight = bmHeight;
	}
	public void setNeedRect(boolean needRect) {
		this.needRect = needRect;
		invalidate();
	}

	/**
	 * Nine x,y pairs: the corners, the edge midpoints and the centre, in the order set by
	 * initBounds.
	 */
	public float[] originalPoints;
	public float[] mappedPoints;
	/**
	 * mappedRect is the screen bounding box of the transformed bitmap, used for hit tests and the
	 * border.
	 */
	public RectF originalRect, mappedRect;
	private boolean needRect;

	public PointF getMidPoint()
	{
		PointF p = new PointF();
		// Indices 16 and 17 hold the mapped centre; the values are truncated to whole pixels.
		p.x = (int) mappedPoints[16];
		p.y = (int) mappedPoints[17];
		return p;
	}

	/**
	 * Builds the pairs in the order top-left, top-middle, top-right, right-middle, bottom-right,
	 * bottom-middle, bottom-left, left-middle, centre. Integer halving means a width of 101 gives
	 * 50 for the middle x. The mapped copies equal the originals, matching the identity matrix set
	 * by setParam.
	 */
	public void initBounds(int width, int height)
	{
		bmWidth = width;
		bmHeight = height;

		float[] mapped = new float[18];
		int l = mapped.length;
		for (int i = 0; i < l; i++)
		{
			if (i == 2 || i == 10 || i == 16)
				mapped[i] = width / 2;
			else if (i == 4 || i == 6 || i == 8)
				mapped[i] = width;
			else if (i == 7 || i == 15 || i == 17)
				mapped[i] = height / 2;
			else if (i == 9 || i == 11 || i == 13)
				mapped[i] = height;
			else
				mapped[i] = 0;
		}
		originalPoints = mapped;
		mappedPoints = originalPoints.clone();

		originalRect = new RectF(0, 0, bmWidth, bmHeight);
		mappedRect = new RectF(originalRect);
	}

	public void updateSize(int width, int height)
	{
		// Adding the difference leaves bmWidth equal to width: 80 plus (120 - 80) is 120.
		bmWidth += (width - bmWidth);
		bmHeight += (height - bmHeight);

		float[] mapped = new float[18];
		int l = mapped.length;
		for (int i = 0; i < l; i++)
		{
			if (i == 2 || i == 10 || i == 16)
				mapped[i] = bmWidth / 2;
			else if (i == 4 || i == 6 || i == 8)
				mapped[i] = bmWidth;
			else if (i == 7 || i == 15 || i == 17)
				mapped[i] = bmHeight / 2;
			else if (i == 9 || i == 11 || i == 13)
				mapped[i] = bmHeight;
			else
				mapped[i] = 0;
		}
		originalPoints = mapped;
		mappedPoints = originalPoints.clone();

		originalRect = new RectF(0, 0, bmWidth, bmHeight);
		mappedRect = new RectF(originalRect);
		
		// Unlike initBounds, the new bounds go through the current image matrix, so they follow
		// any drag, zoom or rotation already applied.
		getImageMatrix().mapPoints(mappedPoints, originalPoints);
		getImageMatrix().mapRect(mappedRect, originalRect);

	}

	/**
	 * Edges count as inside. For a rotated sticker mappedRect is the axis-aligned box around it,
	 * so points outside the bitmap but inside that box also hit.
	 */
	public boolean containsPoint(float x, float y)
	{
		// without bounds every point counts as inside
		if (mappedRect == null)
			return true;
		if (x < mappedRect.left || x > mappedRect.right
				|| y < mappedRect.top || y > mappedRect.bottom)
			return false;
		else
			return true;
	}

	public StickerImageView(Context context)
	{
		super(context);
		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		needRect = false;
	}

	public void clearSelection()
	{
		selectedBorder.setEmpty();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// StickerLayout turns needRect off for stickers it passes over, which hides their border.
		if (selectedBorder != null && !selectedBorder.isEmpty() && needRect)
		{
			borderPaint.setStrokeWidth(2f);
			borderPaint.setColor(Color.GREEN);
			
			
			canvas.drawRect(selectedBorder, borderPaint);
		}

	}

	public void setSelectedBorder(RectF newBorder)
	{
		if (selectedBorder == null)
			selectedBorder = new RectF();
		// The values are copied, so later changes to the passed rectangle show only after another
		// call.
		selectedBorder.set(newBorder);
		invalidate();
	}

	public void setParam(Bitmap bitmap)
	{
		// Every sticker fills the whole layout; its visible position comes only from the image
		// matrix.
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		setScaleType(ScaleType.MATRIX);
		setTag(this);
		setImageMatrix(new Matrix());
		setImageBitmap(bitmap);
		// Bounds must exist before setSelectedBorder, which reads mappedRect.
		initBounds(bitmap.getWidth(), bitmap.getHeight());
		setSelectedBorder(mappedRect);
		setNeedRect(true);
	}

}
