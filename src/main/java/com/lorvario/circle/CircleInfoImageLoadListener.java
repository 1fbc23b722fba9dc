/*
 * An image-loader callback that copies a finished logo bitmap into a view chosen when the listener
 * is built.
 */
package com.lorvario.circle;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Puts the loaded circle logo into the cover view it was loaded for.
 */
class CircleInfoImageLoadListener extends SimpleImageLoadingListener {
	final CircleInfomationActivity activity;
	final String imageUrl;
	final View targetView;

	CircleInfoImageLoadListener(CircleInfomationActivity activity, String imageUrl, View targetView) {
		this.activity = activity;
		this.imageUrl = imageUrl;
		this.targetView = targetView;
	}

	@Override
	public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
		// This uses the view from the constructor, not the callback's view argument. A null
		// bitmap, or a target that isn't an ImageView, leaves the view as it was.
		if (bitmap != null && targetView instanceof ImageView) {
			((ImageView) targetView).setImageBitmap(bitmap);
		}
	}
}
