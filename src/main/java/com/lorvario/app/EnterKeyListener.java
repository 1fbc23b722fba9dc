/*
 * Key listener on the code field that runs activity.bindPhone when enter is released.
 */
package com.lorvario.app;

import android.view.KeyEvent;
import android.view.View;

/**
 * The enter key in the code field binds the phone.
 */
class EnterKeyListener implements View.OnKeyListener {
	final AppStudyActivity activity;

	EnterKeyListener(AppStudyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-up starts the bind, so one press binds once; the key-down returns false and
		// passes on to the field.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
			activity.bindPhone();
			return true;
		}
		return false;
	}
}
