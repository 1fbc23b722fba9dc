/*
 * Click handler for a filled slot; it passes the slot position captured at creation to the
 * adapter's onItemClick, which decides what to open.
 */
package com.lorvario.home.adapter;

import android.view.View;

class MyStockItemClickListener implements View.OnClickListener {
	final HomeMyStockAdapter adapter;
	final int position;

	MyStockItemClickListener(HomeMyStockAdapter a,final int position) {
		this.adapter = a;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.onItemClick(position);
	}
}
