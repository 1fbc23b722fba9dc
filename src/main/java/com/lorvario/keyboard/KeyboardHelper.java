/*
 * Holds only the callback type through which a keyboard reports how it was closed and which key
 * was pressed; the class has no state or methods of its own.
 */
package com.lorvario.keyboard;

import com.lorvario.keyboard.model.KeyboardItem;

/**
 * Keyboard events for screens that open the stock keyboard from a key of their own.
 */
public class KeyboardHelper {

	/** Told how the keyboard closed (dismissType) and which key was pressed. */
	public interface KeyboardListener {
		void onKeyboardAction(int dismissType, KeyboardItem clickKey);
	}
}
