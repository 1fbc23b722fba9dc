/*
 * Takes a finished chart bitmap, saves it to the image loader's disk cache under the given key,
 * then displays that key in the parent's view with the owner's display options. Nothing happens
 * for a null bitmap or a null parent cache key, and any exception is swallowed.
 */
package com.lorvario.quotation.kline;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;

class BitmapCacheCallback implements KlineChart.OnBitmapReadyListener {
		final ImageLoadCallback parent;

		BitmapCacheCallback(ImageLoadCallback imageLoadCallback) {
			parent = imageLoadCallback;
		}

		@Override
		public void onBitmapReady(Bitmap bitmap, String key) {
			if (bitmap != null && parent.cacheKey != null) {
				try {
					ImageLoader.getInstance().getDiskCache().save(key, bitmap);
					ImageLoader.getInstance().displayImage(key, parent.imageView, parent.owner.displayOptions);
				} catch (Exception e) {
				}
			}
		}
	}
