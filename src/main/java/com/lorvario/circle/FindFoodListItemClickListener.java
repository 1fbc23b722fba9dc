/*
 * Opens the brief page of a tapped food entry in the common web view.
 */
package com.lorvario.circle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.circle.entity.FindFoodEntry;
import com.lorvario.util.IntentUtil;
import com.lorvario.web.CommonWebViewActivity;

class FindFoodListItemClickListener implements AdapterView.OnItemClickListener {

	final FindFoodListActivity activity;

	FindFoodListItemClickListener(FindFoodListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's items must be FindFoodEntry, or this cast throws.
		FindFoodEntry entry = (FindFoodEntry) parent.getItemAtPosition(position);

		// Rows with a null entry or an empty brief URL are ignored. Otherwise the URL is passed
		// under the key "urls".
		if (entry != null && !TextUtils.isEmpty(entry.briefUrl)) {
			Bundle bundle = new Bundle();
			bundle.putString("urls", entry.briefUrl);
			IntentUtil.startActivity(activity, CommonWebViewActivity.class, bundle);
		}
	}
}
