/*
 * Fades an image view in over 500 ms when a bitmap finishes loading, but only the first time each
 * URI completes.
 */
package com.lorvario.http.model.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Fades in a loaded {@link Bitmap} the first time its URI is displayed
 * 
 */
public class FadeInDisplayListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

	/**
	 * Static and synchronized, so one record is shared by all instances and loader threads;
	 * entries are only added.
	 */
	private static final List<String> displayedUris = Collections
			.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
		if (loadedBitmap != null) {
			// Assumes the view is an ImageView; anything else throws ClassCastException.
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedUris.contains(imageUri);

			if (firstDisplay) {
				com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
				displayedUris.add(imageUri);
			}
		}
	}
}
