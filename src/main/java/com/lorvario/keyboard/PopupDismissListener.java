/*
 * When a dialog closes and exactly one suggestion remains with autoSelectSingle on, waits half a
 * second, then reports that single entry to the keyboard's stock-select listener.
 */
package com.lorvario.keyboard;

import android.content.DialogInterface;

import com.lorvario.keyboard.feedback.LogUtils;

class PopupDismissListener implements DialogInterface.OnDismissListener {
	final StockKeyboard keyboard;

	PopupDismissListener(StockKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	public void onDismiss(DialogInterface dialog) {
		// Each early return skips the auto-select: there is no adapter, the count is not exactly
		// one, the option is off, or no listener is set.
		if (keyboard.suggestionAdapter == null)
			return;
		if (keyboard.suggestionAdapter.getCount() != 1
				|| !keyboard.autoSelectSingle)
			return;
		if (keyboard.stockSelectListener == null)
			return;
		LogUtils.sleepSeconds(0.5D);
		keyboard.stockSelectListener.onStockSelected(
				keyboard.suggestionAdapter.getItemAt(0));
	}


}
