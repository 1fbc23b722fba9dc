/*
 * Background task that fetches the running quote for one stock code, parses the entry keyed by
 * that code, and delivers a non-null result to the listener on the UI thread.
 */
package com.lorvario.task;

import com.lorvario.http.LorvarioApi;
import com.lorvario.quotation.entity.StockInfo;
import com.lorvario.quotation.entity.parser.StockInfoQuoteParser;
import com.lorvario.stockselect.StockSelector;

import org.json.JSONObject;

/**
 * Loads the quote of one stock code and hands it to the listener; nothing is handed on when the
 * quote cannot be had.
 */
public class QuotationTask extends BaseAsyncTask<String, Void, StockInfo> {
	private final StockInfoQuoteParser parser;
	private final StockSelector.QuotationListener listener;

	public QuotationTask(StockInfoQuoteParser parser, StockSelector.QuotationListener listener) {
		this.parser = parser;
		this.listener = listener;
	}

	@Override
	protected StockInfo doInBackground(String... codes) {
		try {
			// Only the first code is used. With no codes, the array access throws, the exception
			// is caught, and the task yields null.
			JSONObject root = new JSONObject(LorvarioApi.getInstance().getStockRunByCodes(codes[0]));
			// The answer is a JSON object keyed by code; a missing or null entry gives no quote.
			if (root.has(codes[0]) && !root.isNull(codes[0])) {
				return parser.parse(root.getJSONObject(codes[0]));
			}
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(StockInfo info) {
		// Null, meaning a failed request, a parse failure or no entry, is dropped silently.
		if (info != null) {
			listener.onQuotationReceived(info);
		}
	}
}
