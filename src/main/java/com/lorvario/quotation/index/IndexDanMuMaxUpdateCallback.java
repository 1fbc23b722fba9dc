/*
 * When a result arrives, sets the seek bar's maximum to stockDanmuView's trend point count. It
 * does so only while that view is neither loading nor failed, and onStart does nothing.
 */
package com.lorvario.quotation.index;

import com.lorvario.callback.DataCallback;

class IndexDanMuMaxUpdateCallback implements DataCallback {
	final IndexDanMuActivity.StockLoadTask holder;
	IndexDanMuMaxUpdateCallback(IndexDanMuActivity.StockLoadTask holder)
	{
		this.holder=holder;
	}
	@Override
	public void onStart() {

	}

	/**
	 * The data argument is not read. The maximum comes from trendPoints, so each seek bar step
	 * matches one point.
	 */
	@Override
	public void onResult(Object data) {
		if (!holder.activity.stockDanmuView.isLoading
				&& !holder.activity.stockDanmuView.isFailed
				&& holder.activity.stockDanmuView != null) {
			holder.activity.seekBar
					.setMax(holder.activity.stockDanmuView.trendPoints.size());
		}
	}

}
