/*
 * Loads one guide image through the owner's soft-reference cache and sets it as the background of
 * the guide image view; it is queued by GuideWindow.postBackground.
 */
package com.lorvario.guide;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

class BackgroundLoaderRunnable implements Runnable {
	final GuideWindow owner;
	final int index;

	BackgroundLoaderRunnable(GuideWindow owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void run() {
		try {
			Bitmap bitmap = owner.loadBitmap(index);
			// A null bitmap leaves the previous background in place. A thrown exception or
			// out-of-memory error is dropped and has the same effect.
			if (bitmap != null) {
				owner.imageView.setBackgroundDrawable(new BitmapDrawable(owner.activity.getResources(), bitmap));
			}
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
	}
}
