/*
 * Formats a card-number EditText into groups of four characters separated by single spaces while
 * the user types. beforeTextChanged records the old length and counts its spaces, then clears the
 * shared buffer. onTextChanged copies the new text into that buffer and decides whether to
 * reformat. afterTextChanged rebuilds the spacing, writes the text back and moves the cursor past
 * any spaces it added.
 */
package com.lorvario.weipan;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

class BankCardTextWatcher implements TextWatcher {
    private char[] charBuffer;
    final WeipanModifyBankCardActivity activity;
    final EditText editText;
    int beforeLength;
    int afterLength;
    /**
     * Guards against re-entry. The setText call in afterTextChanged fires this watcher again while
     * this is still true, so onTextChanged flips it to false and the nested pass does nothing.
     */
    boolean reformatting;
    int cursor;
    private StringBuffer textBuffer;
    int spaceCount;
    BankCardTextWatcher(WeipanModifyBankCardActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
        beforeLength = 0;
        afterLength = 0;
        reformatting = false;
        cursor = 0;
        textBuffer = new StringBuffer();
        spaceCount = 0;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        beforeLength = charSequence.length();
        if(textBuffer.length() > 0) {
            textBuffer.delete(0, textBuffer.length());
        }

        spaceCount = 0;

        for(int index = 0; index < charSequence.length(); ++index) {
            if(charSequence.charAt(index) == 32) {
                ++spaceCount;
            }
        }

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        afterLength = charSequence.length();
        textBuffer.append(charSequence.toString());
        // Reformatting happens only when the length actually changed and is more than three
        // characters; an edit that keeps the length is left as typed.
        if(afterLength != beforeLength && afterLength > 3 && !reformatting) {
            reformatting = true;
        } else {
            reformatting = false;
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if(reformatting) {
            cursor = editText.getSelectionEnd();

            // strip all spaces, then insert one after every group of four digits
            int index;
            for(index = 0; index < textBuffer.length(); ++index) {
                if(textBuffer.charAt(index) == 32) {
                    textBuffer.deleteCharAt(index);
                    --index;
                }
            }

            int position = 0;

            int insertedCount;
            int nextCount;
            for(insertedCount = 0; position < textBuffer.length(); insertedCount = nextCount) {
                nextCount = insertedCount;
                // Every fifth slot holds a space. For 123456789 a space goes in at index 4 and
                // then at index 9, giving 1234 5678 9.
                if(position % 5 == 4) {
                    textBuffer.insert(position, ' ');
                    nextCount = insertedCount + 1;
                }

                ++position;
            }

            // The cursor moves only by the spaces gained over the old text. Typing 5 after 1234
            // puts the cursor at 5, and one new space moves it to 6.
            if(insertedCount > spaceCount) {
                cursor += insertedCount - spaceCount;
            }

            charBuffer = new char[textBuffer.length()];
            textBuffer.getChars(0, textBuffer.length(), charBuffer, 0);
            String formatted = textBuffer.toString();
            if(cursor > formatted.length()) {
                cursor = formatted.length();
            } else if(cursor < 0) {
                cursor = 0;
            }

            editText.setText(formatted);
            Selection.setSelection(editText.getText(), cursor);
            reformatting = false;
        }

    }
}
