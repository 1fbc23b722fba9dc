package com.lorvario.myhome;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

/**
 * Action when the purview change
 */
class PurviewSelectedListener implements AdapterView.OnItemSelectedListener {
	final MyHomeInfoActivity activity;

	PurviewSelectedListener(MyHomeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapter, View view, int index, long id) {
		// getPurview is one-based and the spinner index is zero-based. Selecting the stored value,
		// e.g. purview "2" at index 1, triggers no update; none leaves the spinner at its first item.
		// Another non-numeric purview throws here.
		String purview = activity.userInfo.getPurview();
		if (index != (TextUtils.isEmpty(purview) ? 0 : Integer.valueOf(purview) - 1))
			activity.updateInfo();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
