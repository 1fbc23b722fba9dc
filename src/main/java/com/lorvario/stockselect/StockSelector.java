/*
 * Only holds the callback through which a loaded StockInfo quote is delivered.
 */
package com.lorvario.stockselect;

import com.lorvario.quotation.entity.StockInfo;

/**
 * Stock selection; its listener receives the quote loaded for a chosen stock.
 */
public class StockSelector {

	public interface QuotationListener {
		void onQuotationReceived(StockInfo stockInfo);
	}
}
