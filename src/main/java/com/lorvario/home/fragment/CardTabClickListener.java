/*
 * Click listener that forwards every click to stockAdapter.onItemClick with the fixed position 5,
 * whichever view was clicked.
 */
package com.lorvario.home.fragment;

import android.view.View;

class CardTabClickListener implements View.OnClickListener{
	final HomeCardFragment cardFragment;

	CardTabClickListener(
			HomeCardFragment cardFragment) {
		this.cardFragment = cardFragment;
	}

	@Override
	public void onClick(View v) {
		cardFragment.stockAdapter.onItemClick(5);
	}
}
