/*
 * Listener given the code and name of the stock the quote screen now shows.
 */
package com.lorvario.callback;

/**
 * Told when the quote screen moves to another stock.
 */
public interface QuoteUpdateListener {

	void onStockChanged(String stockCode, String stockName);
}
