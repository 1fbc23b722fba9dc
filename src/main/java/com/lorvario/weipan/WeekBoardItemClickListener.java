/*
 * Opens a user's order records from a tapped week-board row. The row's userId, symbol and name are
 * passed under the keys userId, head and UserName.
 */
package com.lorvario.weipan;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.util.IntentUtil;
import com.lorvario.weipan.entity.WeipanQuote;

class WeekBoardItemClickListener implements AdapterView.OnItemClickListener {

	final WeipanWeekBoardActivity activity;
	
	WeekBoardItemClickListener(WeipanWeekBoardActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		WeipanQuote weipanQuote = (WeipanQuote) parent.getItemAtPosition(position);
		// Taps on a position with no quote item are ignored.
		if (weipanQuote != null) {
			Bundle bundle = new Bundle();
			bundle.putLong("userId", weipanQuote.userId);
			bundle.putString("head", weipanQuote.symbol);
			bundle.putString("UserName", weipanQuote.name);
			IntentUtil.startActivity(activity, WeipanOrderRecordActivity.class, bundle);
		}
	}

}
