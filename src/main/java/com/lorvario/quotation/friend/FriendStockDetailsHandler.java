/*
 * Applies finished quote loads on the main thread: whatever a message contains, it makes the table
 * show a clone of the activity's shared stockList.
 */
package com.lorvario.quotation.friend;

import android.os.Handler;
import android.os.Message;

import com.lorvario.http.model2.ResultList;

class FriendStockDetailsHandler extends Handler {
	final FriendStockDetailsActivity activity;

	FriendStockDetailsHandler(FriendStockDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		this.activity.stockTable.setTableData((ResultList) activity.stockList.clone());
	}
}
