/*
 * Closes the keyboard's suggestions on a finger-down while its popup window is showing; returning
 * false lets the touched view still handle the event.
 */
package com.lorvario.keyboard;

import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener implements View.OnTouchListener {
	final StockKeyboard keyboard;

	TouchDismissListener(StockKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (keyboard.popupWindow.isShowing())
				keyboard.dismissSuggestions();
			break;
		default:
			break;
		}
		return false;
	}
}
