/*
 * Item click handler for the experience time list; tapping a row takes no action here.
 */
package com.lorvario.circle;

import android.view.View;
import android.widget.AdapterView;

class FindFoodExpTimeItemClickListener implements AdapterView.OnItemClickListener {

	final FindFoodExpTimeActivity activity;

	FindFoodExpTimeItemClickListener(FindFoodExpTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
