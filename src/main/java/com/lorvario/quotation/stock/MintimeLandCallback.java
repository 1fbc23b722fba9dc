/*
 * Callback that, when its owning LoadTask delivers a result, hides that task's fragment progress
 * bar and then starts the fragment's refresh timer; onStart does nothing.
 */
package com.lorvario.quotation.stock;

import android.view.View;

import com.lorvario.callback.DataCallback;

class MintimeLandCallback implements DataCallback {

	final StockMintimeLandFragment.LoadTask owner;

	MintimeLandCallback(StockMintimeLandFragment.LoadTask owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResult(Object result) {
		this.owner.fragment.progressBar.setVisibility(View.GONE);
		this.owner.fragment.startRefreshTimer();
	}

}
