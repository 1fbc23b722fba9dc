/*
 * Opens the user profile screen for a tapped row, passing the row item's userId under the "userId"
 * key.
 */
package com.lorvario.square;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.square.entity.SquareGoodItem;
import com.lorvario.util.IntentUtil;

class GoodInfoItemClickListener implements AdapterView.OnItemClickListener {
	
	final GoodInfoActivity activity;

	GoodInfoItemClickListener(GoodInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition takes the raw row position with no offset arithmetic; a null item
		// opens nothing.
		final SquareGoodItem goodItem = (SquareGoodItem) parent.getItemAtPosition(position);
		if (goodItem != null) {
			final Bundle bundle = new Bundle();
			bundle.putLong("userId", goodItem.userId);
			IntentUtil.startActivity(activity, SquareUserInfoActivity.class, bundle);
		}
	}

}
