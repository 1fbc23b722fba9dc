/*
 * DataCallback for the landscape minute chart's trend load; the result data is ignored, and only
 * the two loading flags on the fragment's drawView, reached through the FetchTask, decide whether
 * the progress bar hides.
 */
package com.lorvario.quotation.index;

import android.view.View;

import com.lorvario.callback.DataCallback;

/**
 * 走势图和成交量图都加载完成后，隐藏进度条
 */
class LandMintimeTrendHideListener implements DataCallback{
	final IndexMintimeLandFragment.FetchTask holder;
	LandMintimeTrendHideListener(IndexMintimeLandFragment.FetchTask task) {
		holder = task;
	}

	@Override
	public void onStart() {}

	@Override
	public void onResult(Object data) {
		// Waits until both the volume and trend loads are done.
		if (!holder.fragment.drawView.sharesLoading && !holder.fragment.drawView.trendLoading) {
			holder.fragment.progressBar.setVisibility(View.GONE);
		}
	}
}
