/*
 * Image-loading callback for HomeAccountFragment that acts only when a load finishes, passing the
 * decoded bitmap and the fragment's backgroundImage to BitmapUtil.applyTo. The start and failure
 * callbacks are empty, so a failed load leaves the background unchanged.
 */
package com.lorvario.home.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorvario.image.BitmapUtil;

class AccountImageLoadListener extends SimpleImageLoadingListener {
	final HomeAccountFragment accountFragment;

	AccountImageLoadListener(HomeAccountFragment accountFragment) {
		this.accountFragment = accountFragment;
	}

	@Override
	public void onLoadingStarted(String imageUrl, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUrl, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingComplete(String imageUrl, View view, Bitmap loadedImage) {
		BitmapUtil.applyTo(loadedImage, accountFragment.backgroundImage);
	}
}
