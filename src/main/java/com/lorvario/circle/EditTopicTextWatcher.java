/*
 * Logs the topic text at each of the three TextWatcher stages. It does not trim, limit or change
 * the text; length is checked by the save click listener.
 */
package com.lorvario.circle;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

class EditTopicTextWatcher implements TextWatcher {

	final EditCircTopicleActivity activity;

	EditTopicTextWatcher(EditCircTopicleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		Log.d("watcher", "beforeTextChanged....s==" + s.toString());
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.d("watcher", "onTextChanged....s==" + s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
		Log.d("watcher", "afterTextChanged....s==" + s.toString());
	}
}
