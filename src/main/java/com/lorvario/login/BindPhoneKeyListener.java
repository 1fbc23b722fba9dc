/*
 * Hides the soft keyboard from the code field when Enter or D-pad centre is released.
 */
package com.lorvario.login;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** 键盘事件 */
class BindPhoneKeyListener implements View.OnKeyListener {
	final BindPhoneActivity owner;

	BindPhoneKeyListener(final BindPhoneActivity bindPhoneActivity) {
		owner = bindPhoneActivity;
	}

	@Override
	public boolean onKey(View view, int i, KeyEvent keyevent) {
		// Enter or D-pad centre on key up hides the keyboard once per press.
		if ((i == KeyEvent.KEYCODE_ENTER || i == KeyEvent.KEYCODE_DPAD_CENTER)
				&& keyevent.getAction() == KeyEvent.ACTION_UP) {
			try {
				InputMethodManager inputmethodmanager = (InputMethodManager) owner
						.getSystemService("input_method");
				// Any exception while getting the service or hiding the keyboard is caught and
				// ignored.
				inputmethodmanager.hideSoftInputFromWindow(
						owner.codeEdit.getWindowToken(), 0);
			} catch (Exception exception) {
			}
		}
		// Returning false leaves the event unconsumed, so other handlers and the view still
		// receive the key.
		return false;
	}
}
