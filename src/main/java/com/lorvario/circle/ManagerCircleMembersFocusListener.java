/*
 * Focus change listener for the circle member management screen. Its callback takes no action when
 * focus is gained or lost.
 */
package com.lorvario.circle;

import android.view.View;

class ManagerCircleMembersFocusListener implements View.OnFocusChangeListener {
	
	final ManagerCircleMembersActivity activity;

	ManagerCircleMembersFocusListener(ManagerCircleMembersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

}
