/*
 * Formats a card number field into groups of four characters separated by spaces as the user
 * types. beforeTextChanged clears the shared buffer and counts the existing spaces. onTextChanged
 * appends the new text and decides whether to regroup. afterTextChanged then strips the spaces,
 * inserts one before every fifth character, writes the text back and moves the cursor past any
 * spaces it added.
 */
package com.lorvario.pay.auth;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

class CardNumberWatcher implements TextWatcher {
	
	final PayAuthInfoActivity activity;
	final EditText editText;
	
	CardNumberWatcher(PayAuthInfoActivity payauthinfoactivity, EditText ed)
	{
		activity = payauthinfoactivity;
		editText = ed;
		previousLength = 0;
		currentLength = 0;
		reformatting = false;
		cursorPosition = 0;
		digitsBuffer = new StringBuffer();
		spaceCount = 0;
	}

	// 之前的长度
	int previousLength;
	// 之后的长度
	int currentLength;
	// 是否重整了
	boolean reformatting;
	// 游标所在的位置
	int cursorPosition;
	// 输入内容缓存
	private StringBuffer digitsBuffer;
	// 空格个数
	int spaceCount;

	private char[] charBuffer;

	@Override
	public void afterTextChanged(Editable text) {
		// The nested setText callbacks clear this flag, so only the outer pass regroups.
		if (reformatting) {
			// 游标所在位置
			cursorPosition = editText.getSelectionEnd();
			// 循环卡号
			for (int i = 0; i < digitsBuffer.length(); i++) {
				// Stepping i back after a delete keeps the next character from being skipped.
				if (digitsBuffer.charAt(i) == ' ') {
					digitsBuffer.deleteCharAt(i);
					i--;
				}
			}

			int newSpace = 0;
			int i = 0;
			for (i = 0; i < digitsBuffer.length(); i++) {
				// Each insert lengthens the buffer, so the spaces land at 4, 9, 14 and so on:
				// "123456789" becomes "1234 5678 9" with newSpace 2.
				if (((i % 5) == 4)) {
					digitsBuffer.insert(i, ' ');
					newSpace++;
				}
			}

			// Typing a fifth digit after "1234" adds one space, so a cursor at 5 moves to 6, the
			// end of "1234 5".
			if (newSpace > spaceCount) {
				cursorPosition = cursorPosition + (newSpace - spaceCount);
			}

			charBuffer = new char[digitsBuffer.length()];
			digitsBuffer.getChars(0, digitsBuffer.length(), charBuffer, 0);
			String replacementString = digitsBuffer.toString();
			int index = -1;
			// Clamp the cursor into 0..length so setSelection always gets a valid index.
			if (cursorPosition > replacementString.length()) {
				index = replacementString.length();
			} else if (cursorPosition < 0) {
				index = 0;
			} else {
				index = cursorPosition;
			}
			editText.setText(replacementString);
			Selection.setSelection(editText.getText(), index);
			reformatting = false;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		previousLength = s.length();

		if (digitsBuffer.length() > 0) {
			digitsBuffer.delete(0, digitsBuffer.length());
		}
		spaceCount = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == ' ') {
				spaceCount++;
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		currentLength = s.length();

		digitsBuffer.append(s.toString());
		// While afterTextChanged is rewriting, reformatting is still true, so setText's nested
		// pass resets it here and skips. Equal lengths or three or fewer characters need no
		// regroup.
		if (currentLength == previousLength || currentLength <= 3 || reformatting) {
			reformatting = false;
		} else {
			reformatting = true;
		}
	}

}
