/*
 * A DataCallback for the landscape minute chart that ignores onStart and the result data, reaches
 * the fragment through the FetchTask it was built with, and hides its progress bar once both
 * loading flags on drawView are false.
 */
package com.lorvario.quotation.index;

import android.view.View;

import com.lorvario.callback.DataCallback;

/**
 * 指数走势加载完成后，隐藏进度条
 */
class LandMintimeSharesHideListener implements DataCallback {
	final IndexMintimeLandFragment.FetchTask holder;

	LandMintimeSharesHideListener(IndexMintimeLandFragment.FetchTask task) {
		holder = task;
	}

	@Override
	public void onStart() {}

	@Override
	public void onResult(Object data) {
		// The progress bar stays visible while either load is still in progress.
		if (!holder.fragment.drawView.sharesLoading && !holder.fragment.drawView.trendLoading) {
			holder.fragment.progressBar.setVisibility(View.GONE);
		}
	}
}
