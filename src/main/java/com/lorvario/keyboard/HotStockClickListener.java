/*
 * Handles a tap in the hot-stock list. It looks up the full stock record for the tapped
 * KeywordItem's keyword through the keyboard's search engine, passes it to the keyboard's
 * stock-select listener and closes the suggestions.
 */
package com.lorvario.keyboard;

import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.lorvario.keyboard.model.KeywordItem;
import com.lorvario.keyboard.model.StockInfo;

class HotStockClickListener implements AdapterView.OnItemClickListener {
	final StockKeyboard keyboard;

	HotStockClickListener(StockKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Adapter adapter = parent.getAdapter();
		// Items in this list must be KeywordItem objects, and their keyword is used as the stock
		// code for the lookup.
		KeywordItem item = (KeywordItem) adapter.getItem(position);
		if (item != null) {
			StockInfo information = keyboard.searchEngine
					.findStockByCode(item.keyword);
			Log.d("keyboard", "information"
					+ information.toString());
			keyboard.stockSelectListener.onStockSelected(information);
			keyboard.dismissSuggestions();
		}

	}

}
