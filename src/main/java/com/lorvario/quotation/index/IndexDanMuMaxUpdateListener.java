/*
 * On a result, resizes the seek bar to stockDanmuView's trend point count, once the view has
 * finished loading without failing. onStart is empty.
 */
package com.lorvario.quotation.index;

import com.lorvario.callback.DataCallback;

class IndexDanMuMaxUpdateListener implements DataCallback {
	final IndexDanMuActivity.StockLoadTask holder;
	IndexDanMuMaxUpdateListener(IndexDanMuActivity.StockLoadTask holder)
	{
		this.holder=holder;
	}
	@Override
	public void onStart() {
		
	}

	/**
	 * With 240 trend points the bar ranges from 0 to 240, and the passed data is ignored.
	 */
	@Override
	public void onResult(Object data) {
		if (!holder.activity.stockDanmuView.isLoading
				&& !holder.activity.stockDanmuView.isFailed
				&& holder.activity.stockDanmuView != null) {
			holder.activity.seekBar
					.setMax(holder.activity.stockDanmuView.trendPoints
							.size());
		}
	}

}
