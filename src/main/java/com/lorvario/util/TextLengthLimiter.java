/*
 * After each edit it runs the inherited length check, finds the stock prefix before the cursor,
 * asks StockDatabase for up to SHOW_NUM matches and shows them in the given ListView. The stocks
 * list mirrors the rows shown, so a tapped position indexes it directly, and onItemClick replaces
 * the typed "$prefix" with the finished tag.
 */
package com.lorvario.util;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvario.keyboard.database.StockDatabase;
import com.lorvario.keyboard.model.StockInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The length rule of {@link TextLengthWatcher} for message inputs that also take stocks: "$"
 * followed by a code, pinyin or name lists the matching stocks under the input, and picking one
 * writes it into the text as $name(CODE)$.
 */
public class TextLengthLimiter extends TextLengthWatcher implements AdapterView.OnItemClickListener {
	static final int SHOW_NUM = 10;

	private final Context context;
	private final ListView stockList;
	private final EditText editText;
	private final List<StockInfo> stocks = new ArrayList<StockInfo>();

	public TextLengthLimiter(Context context, ListView stockList, EditText editText, int maxLength,
			RemainingLengthListener listener) {
		super(maxLength, listener);
		this.context = context;
		this.stockList = stockList;
		this.editText = editText;
		stockList.setOnItemClickListener(this);
	}

	@Override
	public void afterTextChanged(Editable s) {
		super.afterTextChanged(s);
		String prefix = stockPrefix(s, editText.getSelectionEnd());
		List<StockInfo> found = prefix == null ? null : StockDatabase.getInstance(context).searchByPrefix(prefix, SHOW_NUM);
		// Cleared before any early return so stale stocks never line up with a hidden list.
		stocks.clear();
		if (found == null || found.isEmpty()) {
			stockList.setVisibility(View.GONE);
			return;
		}
		stocks.addAll(found);
		List<String> rows = new ArrayList<String>();
		for (StockInfo info : stocks) {
			rows.add(info.getFdm() + "  " + info.getMarketCode());
		}
		stockList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
		stockList.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		StockInfo info = stocks.get(position);
		Editable text = editText.getText();
		int end = editText.getSelectionEnd() < 0 ? text.length() : editText.getSelectionEnd();
		// start is the "$" that opened the prefix; the range up to the cursor is replaced, so "buy
		// $ab" becomes "buy $Name(CODE)$".
		int start = text.toString().lastIndexOf('$', end - 1);
		String tag = "$" + info.getFdm() + "(" + info.getMarketCode().toUpperCase() + ")$";
		text.replace(start, end, tag);
		editText.setSelection(start + tag.length());
		stockList.setVisibility(View.GONE);
	}

	/**
	 * The text typed after the last "$" that opens a stock (one not closing an earlier $...$) up to
	 * the cursor; null when there is none.
	 */
	static String stockPrefix(CharSequence s, int end) {
		String before = s.subSequence(0, end < 0 ? s.length() : end).toString();
		int at = before.lastIndexOf('$');
		// An odd number of "$" before it means this "$" closes an earlier token: in "$A(1)$x" the
		// last "$" has one before it, so there is no prefix.
		if (at < 0 || before.substring(0, at).replaceAll("[^$]", "").length() % 2 == 1) {
			return null;
		}
		String prefix = before.substring(at + 1);
		// Only digits, ASCII letters and CJK ideographs count, so "$ab c" (with a space) gives
		// null and hides the list.
		return prefix.matches("[0-9A-Za-z\\u4e00-\\u9fa5]+") ? prefix : null;
	}
}
