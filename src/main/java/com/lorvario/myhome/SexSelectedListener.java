package com.lorvario.myhome;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

/**
 * Action when sex is changed
 */
class SexSelectedListener implements AdapterView.OnItemSelectedListener {

	final MyHomeInfoActivity activity;

	SexSelectedListener(MyHomeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapter, View view, int index, long id) {
		// The stored sex is read as the zero-based spinner index; none leaves the spinner at its first
		// item. Another non-numeric value throws.
		String sex = activity.userInfo.getSex();
		if (index != (TextUtils.isEmpty(sex) ? 0 : Integer.valueOf(sex)))
			activity.updateInfo();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
