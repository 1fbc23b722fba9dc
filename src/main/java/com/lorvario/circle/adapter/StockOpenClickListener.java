/*
 * Opens the quote screen for a game stock. The click puts the stock's desc as stockName, addr as
 * fullcode and isArrow false into a bundle, then starts StockActivity from the adapter's activity,
 * reached through the holder.
 */
package com.lorvario.circle.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lorvario.circle.entity.CircleDetail;
import com.lorvario.quotation.stock.StockActivity;
import com.lorvario.util.IntentUtil;

/**
 * 跳转股票详情
 */
class StockOpenClickListener implements View.OnClickListener {
	final CircleDetail stock;
	final GameStockAdapter.GameStockHolder holder;
	
	StockOpenClickListener(GameStockAdapter.GameStockHolder holder, CircleDetail stock) {
		this.holder = holder;
		this.stock = stock;
	}
	
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("stockName", stock.desc);
		bundle.putString("fullcode", stock.addr);
		bundle.putBoolean("isArrow", false);
		IntentUtil.startActivity((Context) holder.adapter.activity, StockActivity.class, bundle);
	}
}
