/*
 * Shows the suggestions on any touch event when they are hidden and not locked; returning false
 * leaves the event to the touched view.
 */
package com.lorvario.keyboard;

import android.view.MotionEvent;
import android.view.View;

class TouchShowListener implements View.OnTouchListener {
	final StockKeyboard keyboard;

	TouchShowListener(StockKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (!keyboard.suggestionsLocked && !keyboard.suggestionsShown) {
			keyboard.setSuggestionsShown(true);
		}
		return false;
	}
}
