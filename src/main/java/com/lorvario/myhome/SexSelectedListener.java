package com.lorvario.myhome;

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
		// The stored sex is read as the zero-based spinner index. A non-numeric value throws.
		if (index != Integer.valueOf(activity.userInfo.getSex()))
			activity.updateInfo();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
