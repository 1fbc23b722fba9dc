/*
 * Tracks how many characters are left in a text field, counting GBK bytes so that a Chinese
 * character costs two and an ASCII one costs one. It also forwards raw text changes to an optional
 * second listener.
 */
package com.lorvario.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import java.io.UnsupportedEncodingException;

public class TextLengthWatcher implements TextWatcher {
    private RemainingLengthListener lengthListener;
    private TextChangeListener changeListener;
    private int remaining;
    private int maxLength;

    public TextLengthWatcher(int maxLength, RemainingLengthListener listener) {
        // Stored doubled as a byte budget: a maxLength of 140 allows 280 GBK bytes.
        this.maxLength = maxLength * 2;
        this.lengthListener = listener;
    }

    public void setListener(TextChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * remaining starts at 0, so this returns true until the first afterTextChanged.
     */
    public boolean isWithinLimit() {
        return remaining >= 0;
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            Log.d("afterTextChanged", "num==" + maxLength + "  length="
					+ String.valueOf(s.toString()).getBytes("GBK").length);
            // Counts the trimmed text. 10 Chinese and 5 ASCII characters make 25 bytes, so
            // remaining = (280 - 25) / 2 = 127, while 300 bytes give -10.
            remaining = (maxLength - s.toString().trim().getBytes("GBK").length) / 2;// 按GBK编码计算，一个中文占2个字节
            if (lengthListener != null) {
                lengthListener.onRemainingChanged(remaining);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (changeListener != null) {
            changeListener.onTextChange(s, start, before, count);
        }
    }

    public interface RemainingLengthListener {
        public void onRemainingChanged(int remaining);
    }

    public interface TextChangeListener {
        public void onTextChange(CharSequence s, int start, int before, int count);
    }
}
