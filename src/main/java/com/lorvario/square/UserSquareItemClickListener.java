/*
 * Opens the square detail screen for a tapped record, passing its squareId under "squareId".
 */
package com.lorvario.square;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.square.entity.SquareRecord;
import com.lorvario.util.IntentUtil;

class UserSquareItemClickListener implements AdapterView.OnItemClickListener {
	
	final UserSquareActivity activity;

	UserSquareItemClickListener(UserSquareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The raw row position goes to getItemAtPosition with no offset; a null record opens
		// nothing.
		final SquareRecord record = (SquareRecord) parent.getItemAtPosition(position);
		if (record != null) {
			final Bundle bundle = new Bundle();
			bundle.putLong("squareId", record.squareId);
			IntentUtil.startActivity(activity, SquareInfoActivity.class, bundle);
		}
	}

}
