/*
 * TextWatcher that, after each edit, passes the trimmed search text to the profession adapter
 * through setSelectedText; the other two callbacks do nothing.
 */
package com.lorvario.myhome;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Action to search the profession adapter when input a text
 */
class ProfessionSearchWatcher implements TextWatcher {
	final MyhomeProfessionActivity activity;

	ProfessionSearchWatcher(MyhomeProfessionActivity activity) {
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
		// Reads the activity's search box rather than the editable argument.
		activity.professionAdapter.setSelectedText(activity.searchInput.getText().toString().trim());
	}
}
