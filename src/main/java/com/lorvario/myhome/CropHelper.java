/*
 * Maps a crop frame given in view coordinates back onto the source bitmap. It uses the on-screen
 * rectangle that PhotoViewAttacher reports after every zoom or pan.
 */
package com.lorvario.myhome;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The picture being cropped, the bars above and below it, and where the zoomable view draws it.
 */
class CropHelper implements PhotoViewAttacher.OnMatrixChangedListener {
	final View topView;
	final View bottomView;
	final Bitmap bitmap;
	private RectF displayRect;

	CropHelper(View topView, View bottomView, Bitmap bitmap) {
		this.topView = topView;
		this.bottomView = bottomView;
		this.bitmap = bitmap;
	}

	@Override
	public void onMatrixChanged(RectF rect) {
		// The rectangle is stored as its own copy, so the last reported value stays fixed whatever
		// the caller later does with rect.
		displayRect = new RectF(rect);
	}

	/** The part of the picture under the frame (view coordinates); null before it is drawn or when the frame misses it. */
	Bitmap crop(RectF frame) {
		if (displayRect == null || displayRect.isEmpty()) {
			return null;
		}
		// sx and sy are bitmap pixels per view pixel. Example: a 1000-pixel-wide bitmap shown 500
		// wide from left 100 gives sx 2, so frame.left 150 maps to (150-100)*2 = 100.
		float sx = bitmap.getWidth() / displayRect.width();
		float sy = bitmap.getHeight() / displayRect.height();
		int left = Math.max(0, (int) ((frame.left - displayRect.left) * sx));
		int top = Math.max(0, (int) ((frame.top - displayRect.top) * sy));
		// Edges are clamped to the bitmap, so a frame that lies partly outside the picture keeps
		// only the overlap.
		int right = Math.min(bitmap.getWidth(), (int) ((frame.right - displayRect.left) * sx));
		int bottom = Math.min(bitmap.getHeight(), (int) ((frame.bottom - displayRect.top) * sy));
		if (right <= left || bottom <= top) {
			return null;
		}
		return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
	}
}
