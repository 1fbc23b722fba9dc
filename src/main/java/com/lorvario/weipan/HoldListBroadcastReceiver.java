/*
 * Updates the hold list screen from three broadcast actions. One brings a new hold list with
 * income and position total, one brings a map of latest prices for the adapter, and one asks for
 * the balance to be reloaded. Income is shown with a sign prefix and two decimals. Total assets
 * are shown as the activity's balance plus the broadcast position total.
 */
package com.lorvario.weipan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorvario.http.model2.ResultList;
import com.lorvario.util.AppUtils;
import com.lorvario.weipan.entity.WeipanOrderInfo;
import com.lorvario.weipan.util.SerializableMap;

import java.util.List;

class HoldListBroadcastReceiver extends BroadcastReceiver {

	final WeipanHoldListActivity activity;
	
	HoldListBroadcastReceiver(WeipanHoldListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (action != null) {
			if ("weipan_action_notification_hold_list".equals(action)) {
				// The list arrives as a parcelable extra and is copied into a ResultList before it
				// is handed to the adapter.
				List<WeipanOrderInfo> holdList = intent.getParcelableArrayListExtra("holdList");
				// New data replaces the list whenever the broadcast carries one.
				if(holdList != null){
					ResultList<WeipanOrderInfo> items = new ResultList<WeipanOrderInfo>();
					items.addAll(holdList);
					activity.holdAdapter.setItems(items);
				}
				// Missing extras default to 0, so income and position total are reset when a
				// broadcast leaves them out.
				activity.income = intent.getDoubleExtra("income", 0);
				activity.assets = intent.getDoubleExtra("totalPositionMoney", 0);
				activity.incomeView.setText(AppUtils.getSignPrefix(activity.income)+ AppUtils.formatDecimal(2, activity.income));
				activity.totalAssetsView.setText(AppUtils.formatAmountCompact(activity.balance + activity.assets));
				Log.d("sendBroadcast", "onReceive "+holdList.size());
			}else if("weipan_action_notification_last_price".equals(action)){
				SerializableMap map = intent.getParcelableExtra("last_price");
				if(map != null && map.getPrices() != null)
					activity.holdAdapter.setPrices(map.getPrices());
			}else if("weipan_action_notification_udpate_balance".equals(action)){
				activity.listType = 1;
				activity.loadBalance();
			}
		}
	}

}
