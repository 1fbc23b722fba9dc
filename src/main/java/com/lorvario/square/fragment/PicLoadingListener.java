/*
 * Ties a progress bar to one image load: the bar is shown when loading starts and hidden again
 * whether the load fails or completes.
 */
package com.lorvario.square.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class PicLoadingListener extends SimpleImageLoadingListener
{
	final PicFragment f;
	final ProgressBar progressBar;

	PicLoadingListener(PicFragment picFragment, ProgressBar progressBar)
	{
		this.f = picFragment;
		this.progressBar = progressBar;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view)
	{
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason)
	{
		// A failure hides the bar just as success does, so no spinner is left behind; no error is
		// shown here.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
		progressBar.setVisibility(View.GONE);
	}

}
