/*
 * Hides the soft keyboard from the name field when Enter or D-pad centre is released on the
 * confirm-info screen.
 */
package com.lorvario.login;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** 键盘点击事件 */
class ConfirmInfoKeyListener implements View.OnKeyListener {
	final LoginConfirmAllInfoActivity owner;

	ConfirmInfoKeyListener(final LoginConfirmAllInfoActivity loginconfirmallinfoactivity) {
		owner = loginconfirmallinfoactivity;
	}

	@Override
	public boolean onKey(View view, int i, KeyEvent keyevent) {
		// Enter or D-pad centre on key up hides the keyboard once per press.
		if ((i == KeyEvent.KEYCODE_ENTER || i == KeyEvent.KEYCODE_DPAD_CENTER)
				&& keyevent.getAction() == KeyEvent.ACTION_UP) {
			try {
				InputMethodManager inputmethodmanager = (InputMethodManager) owner
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmethodmanager.hideSoftInputFromWindow(
						owner.nameEdit.getWindowToken(), 0);
			} catch (Exception exception) {
			}
		}
		// Returning false leaves the event unconsumed, so the view and other handlers still
		// receive the key.
		return false;
	}
}
