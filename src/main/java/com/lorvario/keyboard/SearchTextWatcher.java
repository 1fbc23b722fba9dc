/*
 * Reruns the stock search on every change to the search text and switches the keyboard between its
 * hot-stock widgets and its result container. Empty text with search enabled shows the hot stocks
 * and fills the suggestions from queryStocks. Otherwise searches run in a fallback chain until
 * applySuggestions reports success. pendingStockSearch, used once and then cleared, tries name,
 * pinyin, then code; keywordMode tries pinyin, then code; the default tries code, then pinyin. All
 * searches share the keyboard's hasIndex, hasAdvise, showNum, likeCodes and notLikeCodes settings.
 */
package com.lorvario.keyboard;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
	final StockKeyboard keyboard;

	SearchTextWatcher(StockKeyboard stockKeyboard) {
		keyboard = stockKeyboard;
	}

	public void afterTextChanged(Editable editable) {
		Log.d("keyboard", "after text change");
		keyboard.onSearchTextChanged();
		// With search disabled, the result view is chosen even for empty text.
		if (!keyboard.searchEnabled
				|| (editable != null && editable.length() > 0)) {
			// 隐藏热门股票
			keyboard.hotStockList.setVisibility(View.GONE);
			keyboard.hotStockTitle.setVisibility(View.GONE);
			keyboard.hotStockHint.setVisibility(View.GONE);
			
			//显示结果
			keyboard.resultContainer.setVisibility(View.VISIBLE);
			// Null text still switches to the result view but runs no search.
			if(editable==null)return;
			// Each asterisk becomes an underscore before searching, so "60*" is searched as "60_".
			String keyword = editable.toString().replace("*", "_");
			if (keyboard.pendingStockSearch) {
				// The flag is cleared before searching, so the name-first order applies to this
				// one change only.
				keyboard.pendingStockSearch = false;
				// 依次尝试，直到有结果
				if(!keyboard.applySuggestions(keyboard.searchEngine.searchByNameOnce(keyword, keyboard.hasIndex,keyboard.hasAdvise,keyboard.showNum, keyboard.likeCodes,keyboard.notLikeCodes)))
				if (!keyboard.applySuggestions(keyboard.searchEngine.searchByPinyin(
						keyword, keyboard.hasIndex,keyboard.hasAdvise,keyboard.showNum, keyboard.likeCodes,keyboard.notLikeCodes)))
					keyboard.applySuggestions(keyboard.searchEngine.searchByCode(keyword,
							keyboard.hasIndex,keyboard.hasAdvise,keyboard.showNum, keyboard.likeCodes,keyboard.notLikeCodes));

			} else if (keyboard.keywordMode) {
				if (!keyboard.applySuggestions(keyboard.searchEngine
						.searchByPinyin(keyword, keyboard.hasIndex,keyboard.hasAdvise,keyboard.showNum, keyboard.likeCodes,keyboard.notLikeCodes)))
					keyboard.applySuggestions(keyboard.searchEngine.searchByCode(keyword,
							keyboard.hasIndex,keyboard.hasAdvise,keyboard.showNum,
							keyboard.likeCodes, keyboard.notLikeCodes));

			} else {
				if (!keyboard.applySuggestions(keyboard.searchEngine.searchByCode(keyword,
						keyboard.hasIndex,keyboard.hasAdvise,keyboard.showNum, keyboard.likeCodes,keyboard.notLikeCodes)))
					keyboard.applySuggestions(keyboard.searchEngine
							.searchByPinyin(keyword, keyboard.hasIndex,keyboard.hasAdvise,keyboard.showNum,
									keyboard.likeCodes, keyboard.notLikeCodes));
			}

		} else {
			// 显示热门股票
			keyboard.applySuggestions(keyboard.searchEngine
					.queryStocks(keyboard.hasIndex,keyboard.hasAdvise,keyboard.likeCodes, keyboard.notLikeCodes));
			keyboard.hotStockList.setVisibility(View.VISIBLE);
			keyboard.hotStockTitle.setVisibility(View.VISIBLE);
			keyboard.hotStockHint.setVisibility(View.VISIBLE);
			
			//隐藏结果
			keyboard.resultContainer.setVisibility(View.GONE);

		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
