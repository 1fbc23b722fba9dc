/*
 * Reformats a card-number field into four-character groups as the user types, using the three
 * TextWatcher callbacks in order: before records the old length and space count, on copies the new
 * text and decides whether to format, and after rebuilds the spacing and restores the cursor.
 * Setting the text inside afterTextChanged re-enters these callbacks, and the formatting flag
 * turns that nested pass into a no-op.
 */
package com.lorvario.pay.auth;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

// Formats the entered card number into groups of four separated by spaces.
class BankCardTextWatcher implements TextWatcher {
    private char[] charBuffer;
    final EditText text;
    int lastLength;
    int newLength;
    boolean formatting;
    int cursor;
    private StringBuffer buffer;
    int spaceCount;
    final PayAuthSettingBandActivity activity;

    BankCardTextWatcher(PayAuthSettingBandActivity activity, EditText text) {
        this.activity = activity;
        this.lastLength = 0;
        this.newLength = 0;
        this.formatting = false;
        this.cursor = 0;
        this.buffer = new StringBuffer();
        this.spaceCount = 0;
        this.text = text;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        int i = 0;
        this.lastLength = s.length();
        if (this.buffer.length() > 0) {
            this.buffer.delete(0, this.buffer.length());
        }
        this.spaceCount = 0;
        while (i < s.length()) {
            if (s.charAt(i) == ' ') {
                this.spaceCount++;
            }
            i++;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.newLength = s.length();
        this.buffer.append(s.toString());
        // Skipped when the length is unchanged, the text has 3 or fewer characters, or a pass is
        // already running; in that last case the flag is cleared so the nested afterTextChanged
        // does nothing.
        if (this.newLength == this.lastLength || this.newLength <= 3 || this.formatting) {
            this.formatting = false;
        } else {
            this.formatting = true;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (this.formatting) {
            this.cursor = this.text.getSelectionEnd();
            int index = 0;
            // Strips every space first so groups are rebuilt from the remaining characters; the
            // index advances only when nothing was deleted.
            while (index < this.buffer.length()) {
                if (this.buffer.charAt(index) == ' ') {
                    this.buffer.deleteCharAt(index);
                } else {
                    index++;
                }
            }
            int spacenum = 0;
            // A space goes at positions 4, 9, 14 and so on, since each group plus its separator
            // spans five characters; the loop re-reads the grown length, so 12345678 becomes 1234
            // 5678.
            for (index = 0; index < this.buffer.length(); index++) {
                if (index % 5 == 4) {
                    this.buffer.insert(index, ' ');
                    spacenum++;
                }
            }
            // The cursor moves right by the number of added spaces to stay after the same digit;
            // typing a fifth digit takes spaces from 0 to 1 and the cursor from 5 to 6.
            if (spacenum > this.spaceCount) {
                this.cursor += spacenum - this.spaceCount;
            }
            this.charBuffer = new char[this.buffer.length()];
            this.buffer.getChars(0, this.buffer.length(), this.charBuffer, 0);
            String formatted = this.buffer.toString();
            // Keeps the cursor within the rebuilt text so setSelection receives a valid position.
            if (this.cursor > formatted.length()) {
                this.cursor = formatted.length();
            } else if (this.cursor < 0) {
                this.cursor = 0;
            }
            this.text.setText(formatted);
            Selection.setSelection(this.text.getText(), this.cursor);
            this.formatting = false;
        }
    }
}
