/*
 * Click listener that passes the owner's list view to its addMyStocks method.
 */
package com.lorvario.login;

import android.view.View;

/** 添加股票 */
class AddStockClickListener implements View.OnClickListener {
	final LoginAddMyStockActivity owner;

	AddStockClickListener(final LoginAddMyStockActivity loginAddMyStockActivity) {
		owner = loginAddMyStockActivity;
	}

	@Override
	public void onClick(View view) {
		owner.addMyStocks(owner.listView);
	}
}
