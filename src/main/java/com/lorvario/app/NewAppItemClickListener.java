/*
 * Handles a gallery tap by opening NewAppActivity with the tapped position as "type" and the raw
 * cList JSON text as "data".
 */
package com.lorvario.app;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.util.IntentUtil;

class NewAppItemClickListener implements AdapterView.OnItemClickListener {
	final OneAppActivity activity;
	
	NewAppItemClickListener(OneAppActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// cListJson stays null until parseResponse finds a non-empty cList, so taps before that
		// are ignored.
		if (activity.cListJson != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("type", position);
			bundle.putString("data", activity.cListJson);
			IntentUtil.startActivity(activity, NewAppActivity.class, bundle);
		}

	}

}
