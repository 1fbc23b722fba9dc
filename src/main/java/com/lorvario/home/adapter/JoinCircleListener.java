/*
 * Join-button handler for circle invitations: opens JoinCircleReasonActivity with the row's params
 * string, unparsed and possibly null, under the "params" key.
 */
package com.lorvario.home.adapter;

import android.os.Bundle;
import android.view.View;

import com.lorvario.circle.JoinCircleReasonActivity;
import com.lorvario.entity.ComponentEvent;
import com.lorvario.util.IntentUtil;

class JoinCircleListener implements View.OnClickListener {
	final FriendMessageAdapter.ViewHolder holder;
	final ComponentEvent item;

	JoinCircleListener(FriendMessageAdapter.ViewHolder holder, ComponentEvent item) {
		this.holder = holder;
		this.item = item;
	}

	public void onClick(View v) {
		Bundle args = new Bundle();
		args.putString("params", item.params);
		IntentUtil.startActivity(holder.adapter.activity, JoinCircleReasonActivity.class, args);
	}
}
