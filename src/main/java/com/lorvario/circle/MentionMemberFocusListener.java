/*
 * Focus change listener for the mention member screen. Gaining or losing focus triggers no action.
 */
package com.lorvario.circle;

import android.view.View;

class MentionMemberFocusListener implements View.OnFocusChangeListener {
	
	final MentionMemberActivity activity;

	MentionMemberFocusListener(MentionMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

}
