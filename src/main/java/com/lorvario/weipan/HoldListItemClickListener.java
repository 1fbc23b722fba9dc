/*
 * Opens the order view for a tapped hold-list row. The order's endTime goes under the key
 * weipan_order_id and its direction under weipan_order_type.
 */
package com.lorvario.weipan;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.util.IntentUtil;
import com.lorvario.weipan.entity.WeipanOrderInfo;

class HoldListItemClickListener implements AdapterView.OnItemClickListener {

	final WeipanHoldListActivity activity;
	
	HoldListItemClickListener(WeipanHoldListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		WeipanOrderInfo orderInfo = (WeipanOrderInfo) parent
				.getItemAtPosition(position);
		// A null item at the tapped position opens nothing.
		if (orderInfo != null) {
			Bundle extras = new Bundle();
			extras.putLong("weipan_order_id",
					orderInfo.endTime);
			extras.putInt("weipan_order_type",
					orderInfo.direction);
			IntentUtil.startActivity(activity, WeipanOrderViewActivity.class,
					extras);
		}
	}

}
