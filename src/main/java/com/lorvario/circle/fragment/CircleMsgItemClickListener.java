/*
 * Opens the screen named by the message item's own package and class name. The Bundle carries the
 * message fields plus the fragment's circle name and role.
 */
package com.lorvario.circle.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.circle.entity.CircleMsgItem;
import com.lorvario.util.IntentUtil;

class CircleMsgItemClickListener implements AdapterView.OnItemClickListener {
	final CircleMsgFragment fragment;

	CircleMsgItemClickListener(CircleMsgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CircleMsgItem o = (CircleMsgItem) parent.getItemAtPosition(position);
		if (o != null) {
			// Items with msgStatus 1 do nothing when tapped.
			if (o.msgStatus == 1) {
				return;
			}
			try {
				Bundle b = new Bundle();
				b.putString("circleNum", o.circleNum);
				b.putString("msgNo", o.msgNo);
				b.putLong("msgId", o.msgId);
				b.putString("params", o.params);
				b.putString("circleName", fragment.circleName);
				b.putInt("role", fragment.role);
				
				Intent t = new Intent();

				// The target component comes from the item data, and any exception in this block
				// is discarded, so a failed start simply leaves the tap without effect.
				t.setComponent(new ComponentName(o.packageName, o.className));
				t.putExtras(b);
				IntentUtil.startActivity((Context) fragment.hostActivity, t);

			} catch (Exception e) {
			}
		}
	}
}
