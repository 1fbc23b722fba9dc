/*
 * Keeps a row's data in step with its check box: checked sets the checkState of the holder's
 * current item to 1, unchecked sets it to 0. The delete adapter reads that value back when the row
 * is bound again.
 */
package com.lorvario.favorites.adapter;

import android.widget.CompoundButton;

/**
 * 删除收藏Adapter的点击监听类
 */

class FavoriteDeleteCheckListener implements CompoundButton.OnCheckedChangeListener {
	final FavoriteDeleteAdapter.FavoriteDeleteHolder holder;
	final FavoriteDeleteAdapter adapter;

	FavoriteDeleteCheckListener(FavoriteDeleteAdapter.FavoriteDeleteHolder favoriteDeleteHolder,
			FavoriteDeleteAdapter favoriteDeleteAdapter) {
		holder = favoriteDeleteHolder;
		adapter = favoriteDeleteAdapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			holder.item.checkState = 1;
		}
		else {
			holder.item.checkState = 0;
		}
	}
}
