/*
 * Handles a tap in the result list: it passes the StockInfo at the tapped position to the
 * keyboard's onStockSelected, and does nothing when that position yields null.
 */
package com.lorvario.keyboard;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.keyboard.model.StockInfo;

class KeywordItemClickListener implements AdapterView.OnItemClickListener {
	final StockKeyboard keyboard;

	KeywordItemClickListener(StockKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The list's adapter must return StockInfo items, or this cast throws ClassCastException.
		StockInfo information = (StockInfo) parent.getItemAtPosition(position);

		if (information != null) {
			Log.d("keyboard", "information"
					+ information.toString());
			keyboard.onStockSelected(information);
		}
	}
}
