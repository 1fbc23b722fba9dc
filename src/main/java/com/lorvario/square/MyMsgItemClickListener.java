/*
 * Opens the square detail screen for a tapped message row, passing its squareId. Nothing opens
 * when the item is null or its msgType is 3.
 */
package com.lorvario.square;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.square.entity.SquareMyMsg;
import com.lorvario.util.IntentUtil;

class MyMsgItemClickListener implements AdapterView.OnItemClickListener {
	
	final MyMsgActivity activity;

	MyMsgItemClickListener(MyMsgActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final SquareMyMsg myMsg = (SquareMyMsg) parent.getItemAtPosition(position);
		// Messages of type 3 open nothing; every other type navigates by squareId.
		if (myMsg != null && myMsg.msgType != 3) {
			final Bundle bundle = new Bundle();
			bundle.putLong("squareId", myMsg.squareId);
			IntentUtil.startActivity(activity, SquareInfoActivity.class, bundle);
		}
	}

}
