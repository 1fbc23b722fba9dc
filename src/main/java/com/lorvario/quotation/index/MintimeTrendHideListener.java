/*
 * DataCallback for the portrait minute chart's trend load that ignores its data; through the
 * LoadMintimeTask it reads mintimeChart's two loading flags, which it never sets itself, and hides
 * the fragment's progress bar once both are clear.
 */
package com.lorvario.quotation.index;

import android.view.View;

import com.lorvario.callback.DataCallback;

/**
 * 隐藏进度条
 */
class MintimeTrendHideListener implements DataCallback{
	final IndexMintimeFragment.LoadMintimeTask holder;
	MintimeTrendHideListener(IndexMintimeFragment.LoadMintimeTask task) {
		holder = task;
	}

	@Override
	public void onStart() {}

	@Override
	public void onResult(Object data) {
		// Both the volume and trend loads must be done before the progress bar hides, whichever
		// finishes last.
		if (!holder.fragment.mintimeChart.sharesLoading && !holder.fragment.mintimeChart.trendLoading) {
			holder.fragment.progressBar.setVisibility(View.GONE);
		}
	}
}
