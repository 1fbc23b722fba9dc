/*
 * TextWatcher that, after every edit of the search box, hands the box's trimmed text to the
 * activity's city adapter as its selection.
 */
package com.lorvario.myhome;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Action to trigger search by input a text
 */
class CitySearchWatcher implements TextWatcher {
	final MyhomeCityActivity activity;

	CitySearchWatcher(MyhomeCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Reads the activity's search box, not the editable argument, and trims leading and
		// trailing spaces before the adapter sees the text.
		activity.cityAdapter.setSelection(activity.searchInput.getText().toString().trim());
	}
}
