/*
 * Draws a full-size bitmap filled with the overlay's mask colour, cuts a transparent circle or
 * rectangle where the hole view sits, and copies the result onto this view's canvas. setViewHole
 * only stores the view, and its position is read again on every draw.
 */
package com.lorvario.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

/**
 * Dims the screen in the colour of its GuideOverlay and leaves a clear hole over the view to point
 * at.
 */
class HoleOverlay extends View {
	private final GuideOverlay overlay = new GuideOverlay();
	private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	HoleOverlay(Context context) {
		super(context);
		// CLEAR sets the covered mask pixels to transparent, so shapes drawn with this paint cut
		// holes in the mask instead of adding colour.
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	void setViewHole(View view) {
		overlay.viewHole = view;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Bitmap.createBitmap throws for a zero width or height, so nothing is drawn before the
		// view has been laid out.
		if (getWidth() == 0 || getHeight() == 0)
			return;
		Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas maskCanvas = new Canvas(mask);
		maskCanvas.drawColor(overlay.maskColor);
		View hole = overlay.viewHole;
		if (hole != null) {
			int[] at = new int[2], self = new int[2];
			hole.getLocationInWindow(at);
			getLocationInWindow(self);
			// Subtracting this view's window position from the hole's converts to this view's
			// coordinates. For example, a hole at (100, 300) over an overlay at (0, 50) gives a
			// top-left of (100, 250).
			RectF r = new RectF(at[0] - self[0], at[1] - self[1], at[0] - self[0] + hole.getWidth(),
					at[1] - self[1] + hole.getHeight());
			if (overlay.style == GuideOverlay.Style.Circle)
				maskCanvas.drawCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2, clearPaint);
			else
				maskCanvas.drawRect(r, clearPaint);
		}
		canvas.drawBitmap(mask, 0, 0, null);
		// A new mask is made on every draw and recycled as soon as it has been copied.
		mask.recycle();
	}
}
