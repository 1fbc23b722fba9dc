/*
 * Image-loading listener that draws a chart when the cached image cannot be loaded. It stores the
 * chart size, stock code, bar count, extra tag, cache key and target view. On failure it starts a
 * KlineChart load, and the bitmap comes back through BitmapCacheCallback, which caches and
 * displays it. The other three callbacks do nothing.
 */
package com.lorvario.quotation.kline;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadCallback implements ImageLoadingListener {
		final KlineImageLoader owner;
		final int width;
		final int height;
		final String stockCode;
		final int count;
		final String tag;
		final String cacheKey;
		final ImageView imageView;

		ImageLoadCallback(KlineImageLoader imageLoader, int w, int h, String code, int cnt, String extra, String key,
				ImageView view) {
			owner = imageLoader;
			width = w;
			height = h;
			stockCode = code;
			count = cnt;
			tag = extra;
			cacheKey = key;
			imageView = view;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			// The failed URI becomes the chart's cache key, so the drawn bitmap is saved and
			// displayed under the same URI that just failed; tag is passed on as the market
			// argument.
			final KlineChart klineChart = new KlineChart(width, height, imageUri);
			klineChart.loadKline(stockCode, count, tag, new BitmapCacheCallback(this));
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}


	}
