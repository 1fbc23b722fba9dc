/*
 * Handles taps in the explain list. It copies the tapped row's key into the keyboard's search
 * input, puts the cursor at the end, scrolls the suggestion list back to the top and closes the
 * explain popup.
 */
package com.lorvario.keyboard;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.keyboard.model.KeyValuePair;

class SuggestionClickListener implements AdapterView.OnItemClickListener {
	final StockKeyboard.SuggestionPanel panel;

	SuggestionClickListener(StockKeyboard.SuggestionPanel panel) {
		this.panel = panel;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		KeyValuePair item = (KeyValuePair) parent.getItemAtPosition(position);
		if (item == null) {
			return;
		}

		// Rows with an empty key, such as the heading, cannot be picked.
		if ("".equals(item.getKey())) {
			return;
		}

		// 只显示结果不选择
		panel.keyboard.searchInput.setText(item.getKey());
		int length = panel.keyboard.searchInput.length();
		// Placing the cursor at the text length puts it after the inserted code, so further typing
		// appends to it.
		panel.keyboard.searchInput.setSelection(length);
		panel.keyboard.suggestionList.setSelection(0);
		panel.keyboard.explainPopup.dismiss();
	}
}
