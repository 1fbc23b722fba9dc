/*
 * Opens PartyDetailActivity for a result when a party row is tapped, passing the party id, circle
 * number and the user's role.
 */
package com.lorvario.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.circle.entity.PartyEntity;
import com.lorvario.util.IntentUtil;

class PartyItemClickListener implements AdapterView.OnItemClickListener {
	final PartyListActivity activity;

	PartyItemClickListener(PartyListActivity a) {
		activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position is shifted down by one before lookup, so row 3 reads adapter item 2;
		// a null item starts nothing.
		PartyEntity item = activity.adapter.getItemAt(position - 1);
		if (item != null) {
			Bundle bundle = new Bundle();
			bundle.putLong("partyId", item.partyId);
			bundle.putString("circleNum",
					activity.circleNum);
			bundle.putInt("role",
					activity.userRole);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			IntentUtil.startActivityForResult(activity, PartyDetailActivity.class, intent,
					activity.createRequestCode);
		}
	}
}
