/*
 * Formats a card-number field into groups of four characters separated by single spaces as the
 * user types. beforeTextChanged empties the shared buffer and counts the old spaces. onTextChanged
 * copies the new text in and decides whether formatting is due. afterTextChanged strips the
 * spaces, reinserts them, writes the text back and shifts the cursor.
 */
package com.lorvario.weipan;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

class CardNumberTextWatcher implements TextWatcher{
	
	int lengthBefore;
	int lengthAfter;
	boolean formatPending; // 是否要修改字串的标记
	int cursorPos; // 光标的位置
	int spaceCountBefore; // 修改前的空格数目
	private StringBuffer digits;
	private char[] chars;
	
	final WeipanWithdrawalsActivity activity;
	final EditText editText;
	
	CardNumberTextWatcher(WeipanWithdrawalsActivity activity, EditText editText){
		this.activity = activity;
		this.editText = editText;
		this.lengthBefore = 0;
		this.lengthAfter = 0;
		this.formatPending = false;
		this.cursorPos = 0;
		digits = new StringBuffer();
		this.spaceCountBefore = 0;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		lengthBefore = s.length();
		
		if (digits.length() > 0)
			digits.delete(0, digits.length());// 清空字符串
		spaceCountBefore = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == ' ') {
				spaceCountBefore++;
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		lengthAfter = s.length();
		digits.append(s.toString());
		if (lengthAfter != lengthBefore && lengthAfter > 3) { // 如果改变
			// setText below fires this watcher again while the flag is still true, so this toggle
			// clears it and stops the nested pass from reformatting.
			if (!formatPending) { // 且不是格式化模式
				formatPending = true; // 设置成格式化模式
			} else {
				formatPending = false;
			}
		} else {
			formatPending = false;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 格式化输入
		if (formatPending) {
			cursorPos = editText.getSelectionEnd(); // 获取光标位置
			// 先去掉字符串中间的空格
			int index = 0;
			while (index < digits.length()) {
				if (digits.charAt(index) == ' ') {
					digits.deleteCharAt(index);
				} else {
					index++;
				}
			}
			
			int spaceCountAfter = 0;
			// 加入空格
			for (int i = 0; i < digits.length(); i++) {
				// After stripping, "12345678" gets a space at index 4, giving "1234 5678"; that
				// shifts the later characters, so the next space lands at index 9.
				if (i % 5 == 4) {
					digits.insert(i, ' ');
					spaceCountAfter++;
				}
			}
			// Typing a fifth digit gives one space where there were none, so a cursor at 5 moves
			// to 6, after the "5" in "1234 5".
			if (spaceCountAfter > spaceCountBefore) {
				cursorPos = cursorPos + spaceCountAfter - spaceCountBefore;
			}

			chars = new char[digits.length()];
			digits.getChars(0, digits.length(), chars, 0);
			String str = digits.toString();

			// 修正光标位置
			if (cursorPos > str.length()) {
				cursorPos = str.length();
			} else if (cursorPos < 0) {
				cursorPos = 0;
			}

			editText.setText(str);
			Selection.setSelection(editText.getText(), cursorPos);

			formatPending = false;
		}
	}

}
