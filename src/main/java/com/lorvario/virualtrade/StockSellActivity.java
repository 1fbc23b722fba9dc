/*
 * Reuses the buy screen unchanged, setting only tradeType to 2 before onCreate reads it.
 */
package com.lorvario.virualtrade;

/**
 * 模拟卖出, opened from the simulated assets screen with no extras: the simulated buy screen picking its
 * stock from the holdings and selling (entrustType 2).
 */
public class StockSellActivity extends StockBuyActivity {

	public StockSellActivity() {
		tradeType = 2;
	}
}
