/*
 * Copies the root view's height into the keyboard's rootHeight on the first global layout, once
 * the size is known. It then unregisters itself so it runs only once; removeOnGlobalLayoutListener
 * needs API level 16.
 */
package com.lorvario.keyboard;

import android.annotation.TargetApi;
import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final StockKeyboard keyboard;

	GlobalLayoutListener(StockKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@TargetApi(16)
	public void onGlobalLayout() {
		keyboard.rootHeight = keyboard.rootView.getHeight();
		keyboard.rootView.getViewTreeObserver()
				.removeOnGlobalLayoutListener(this);
	}
}
