/*
 * Opens stock detail for the fragment's homeCode and fdmName. Both are read at click time, so
 * later index changes take effect.
 */
package com.lorvario.home.fragment;

import android.view.View;

import com.lorvario.util.AppUtils;

class CardStockClickListener implements View.OnClickListener {
	final HomeCardFragment cardFragment;

	CardStockClickListener(
			HomeCardFragment cardFragment) {
		this.cardFragment = cardFragment;
	}

	@Override
	public void onClick(View v) {
		AppUtils.openStockDetail(cardFragment.getActivity(), cardFragment.homeCode,
				cardFragment.fdmName);
	}
}
