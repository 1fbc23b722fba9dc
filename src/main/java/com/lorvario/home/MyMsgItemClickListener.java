/*
 * Handles a tap on a message row by reading the ComponentEvent at that position. When
 * AppUtils.getAppInfo finds the event's package, some type, status and category combinations go to
 * check or open methods on HomeSubMyMsgActivity. Every other event opens the named component with
 * the current user's id and name. When the package is not found, the work goes to
 * ComponentLauncher.openOneApp. Any exception is swallowed, so a failed tap does nothing.
 */
package com.lorvario.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.app.download.ComponentLauncher;
import com.lorvario.entity.ComponentEvent;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;

class MyMsgItemClickListener implements AdapterView.OnItemClickListener {
	final HomeSubMyMsgActivity activity;

	MyMsgItemClickListener(HomeSubMyMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			ComponentEvent msg = (ComponentEvent) parent.getItemAtPosition(position);
			// The package name is required both for the getAppInfo lookup and for building the
			// ComponentName, so null or empty names stop here.
			if (msg == null || msg.packageName == null || "".equals(msg.packageName))
				return;
			if (AppUtils.getAppInfo((Context) activity, msg.packageName) != null) {
				// The branches are checked in order, so the first match wins. For example, type
				// "hp" with status 0 and category 1 goes to checkPickStatus.
				if ("spk".equals(msg.type) && msg.status != 2) {
					activity.checkKartellStatus(msg);
				} else if ("hp".equals(msg.type) && msg.status != 1 && msg.category == 1) {
					activity.checkPickStatus(msg);
				} else if ("kl".equals(msg.type) && msg.category == 4) {
					activity.openArena(msg);
				} else {
					Intent launch = new Intent();
					Bundle params = new Bundle();
					params.putLong("userId", activity.getApp().getCurrentUser().getUserId());
					params.putString("userName", activity.getApp().getCurrentUser().getName());
					activity.fillLaunchParams(params, msg);
					launch.putExtras(params);
					launch.setComponent(new ComponentName(msg.packageName, msg.className));
					launch.setAction(Intent.ACTION_VIEW);
					IntentUtil.startActivity(activity, launch);
				}
			} else {
				ComponentLauncher.openOneApp((Context) activity, msg.packageName, msg.className, msg.appName);
			}
		} catch (Exception e) {
		}
	}

}
