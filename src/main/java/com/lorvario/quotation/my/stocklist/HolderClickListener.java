/*
 * Click listener on each row's value area in MyStockAdapter. Any click goes to the adapter's
 * callback, which is not told which row was tapped.
 */
package com.lorvario.quotation.my.stocklist;

import android.view.View;

class HolderClickListener implements View.OnClickListener {
	
	final MyStockAdapter.StockViewHolder holder;
	
	final MyStockAdapter adapter; 
	
	HolderClickListener(MyStockAdapter.StockViewHolder aholder, MyStockAdapter adapter) {
		this.holder = aholder;
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		adapter.callback.onItemClick();
	}
}
