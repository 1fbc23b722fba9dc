/*
 * Each draw recomputes the square from the current size, paints four translucent bands around it,
 * then strokes its outline.
 */
package com.lorvario.zxing.client;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Laid over the camera picture: darkens all but a square in the middle, where the code is to be
 * held, and frames that square.
 */
public class ViewfinderView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect frame = new Rect();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// Two thirds of the shorter side, centered: 1080 × 1920 gives side 720 and a frame from
		// 180, 600 to 900, 1320.
		int side = Math.min(width, height) * 2 / 3;
		frame.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x60000000);
		// Four bands around the square leave its inside unpainted, so the camera picture shows
		// clearly there.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		paint.setStyle(Paint.Style.STROKE);
		// Two density-independent pixels, converted to screen pixels.
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		paint.setColor(Color.GREEN);
		canvas.drawRect(frame, paint);
	}
}
