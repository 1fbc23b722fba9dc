/*
 * Opens the experience time list with this screen's intent extras, so the new screen gets the same
 * extras this list received.
 */
package com.lorvario.circle;

import android.view.View;

import com.lorvario.util.IntentUtil;

class FindFoodListExpClickListener implements View.OnClickListener {

	final FindFoodListActivity activity;

	FindFoodListExpClickListener(FindFoodListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		/**
		 * 1.点击经历点点项，打开经历点点列表界面。
		 */
		IntentUtil.startActivity(activity, FindFoodExpTimeActivity.class, activity.getIntent().getExtras());
	}
}
