package com.lorvario.login;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** 键盘事件 */
class BindPhoneKeyListener implements View.OnKeyListener {
	final BindPhoneActivity owner;

	BindPhoneKeyListener(final BindPhoneActivity accountbindphoneactivity) {
		owner = accountbindphoneactivity;
	}

	@Override
	public boolean onKey(View view, int i, KeyEvent keyevent) {
		// Key codes 66 and 23 with action 1 mean Enter or D-pad centre released, so the keyboard
		// hides once per press.
		if ((i == 66 || i == 23)
				&& keyevent.getAction() == 1) {
			try {
				InputMethodManager inputmethodmanager = (InputMethodManager) owner
						.getSystemService("input_method");
				inputmethodmanager.hideSoftInputFromWindow(
						owner.codeEdit.getWindowToken(), 0);
			} catch (Exception exception) {
			}
		}
		// Returns false so the edit text still handles the key.
		return false;
	}
}
