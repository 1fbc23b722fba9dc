/*
 * When run, shows the keyboard at its stored anchorView, so that showing it can be posted to run
 * later.
 */
package com.lorvario.keyboard;

class ShowKeyboardRunnable implements Runnable {
	final StockKeyboard keyboard;

	ShowKeyboardRunnable(StockKeyboard stockKeyboard) {
		keyboard = stockKeyboard;
	}

	public void run() {
		keyboard.showKeyboard(keyboard.anchorView);
	}
}
