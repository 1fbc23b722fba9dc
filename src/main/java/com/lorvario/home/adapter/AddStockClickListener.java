/*
 * Click handler for an empty slot's add area; it passes the slot position captured at creation to
 * the adapter's onItemClick.
 */
package com.lorvario.home.adapter;

import android.view.View;

class AddStockClickListener implements View.OnClickListener {
	final HomeMyStockAdapter adapter;
	final int position;

	AddStockClickListener(HomeMyStockAdapter a,final int position) {
		this.adapter = a;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.onItemClick(position);
	}
}
