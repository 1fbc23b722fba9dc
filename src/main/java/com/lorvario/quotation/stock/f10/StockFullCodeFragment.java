/*
 * Holds the selected stock's code, name and market. setStock updates only code and name and leaves
 * stockMarket unchanged, while setStockWithMarket sets all three.
 */
package com.lorvario.quotation.stock.f10;

import com.lorvario.fragment.UserBaseFragment;

public class StockFullCodeFragment extends UserBaseFragment {
	public String stockCode;
	protected String stockName;
	public String stockMarket;

	public void setStock(String fullCode, String stockName) {
		this.stockCode = fullCode;
		this.stockName = stockName;

	}

	public void setStockWithMarket(String code, String name, String market) {
		this.stockCode = code;
		this.stockName = name;
		this.stockMarket = market;
	}

}
