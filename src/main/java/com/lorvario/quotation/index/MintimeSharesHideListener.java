/*
 * A DataCallback for the portrait index minute chart that ignores onStart and the result data;
 * each result checks both loading flags on mintimeChart, reached through the LoadMintimeTask,
 * before it hides the progress bar.
 */
package com.lorvario.quotation.index;

import android.view.View;

import com.lorvario.callback.DataCallback;

/**
 * 隐藏进度条
 */
class MintimeSharesHideListener implements DataCallback{
	final IndexMintimeFragment.LoadMintimeTask holder;

	MintimeSharesHideListener(IndexMintimeFragment.LoadMintimeTask task) {
		holder = task;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResult(Object data) {
		// Hides the bar only after both loads finish, so neither callback hides it too early.
		if (!holder.fragment.mintimeChart.sharesLoading && !holder.fragment.mintimeChart.trendLoading) {
			holder.fragment.progressBar.setVisibility(View.GONE);
		}
	}
}
