/*
 * Turns a tap on a stock card's chart into opening that stock's detail page from the adapter's
 * activity.
 */
package com.lorvario.home.adapter;

import android.view.View;

import com.lorvario.entity.ComponentEvent;
import com.lorvario.util.AppUtils;

import org.json.JSONObject;

/**
 * The chart on a stock card: opens the stock of the card's "fullcode" param.
 */
class KlineImageListener implements View.OnClickListener {
	final FriendMessageAdapter.ViewHolder holder;
	final ComponentEvent item;

	KlineImageListener(FriendMessageAdapter.ViewHolder holder, ComponentEvent item) {
		this.holder = holder;
		this.item = item;
	}

	public void onClick(View view) {
		try {
			// Bad JSON or a missing "fullcode" throws and is caught, and the tap then does
			// nothing.
			JSONObject json = new JSONObject(item.params);
			AppUtils.openStockDetail(holder.adapter.activity, json.getString("fullcode"), null);
		} catch (Exception e) {
		}
	}
}
