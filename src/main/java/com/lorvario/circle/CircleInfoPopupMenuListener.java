/*
 * A menu callback that turns the chosen trade-push option into both a label and a background
 * server update.
 */
package com.lorvario.circle;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.task.BaseAsyncTask;

/**
 * Weipan trade-push menu: the chosen item's position is the tradePush value sent for the circle
 * and the index of the text shown from the circleWeipanSetting array.
 */
class CircleInfoPopupMenuListener implements PopupMenu.OnMenuItemClickListener {
	final CircleInfomationActivity activity;

	CircleInfoPopupMenuListener(CircleInfomationActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// The item's order serves as the index. For example, order 2 shows the third
		// circleWeipanSetting string and sends tradePush 2.
		final int tradePush = item.getOrder();
		// The label changes before the request runs, and the request's return value is not read.
		activity.weipanSettingText.setText(activity.getResources()
				.getStringArray(R.array.circleWeipanSetting)[tradePush]);
		new BaseAsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					return TjrCircleApi.getInstance().updateTradePush(activity.userId, activity.circleNum,
							tradePush);
				} catch (Exception e) {
					return null;
				}
			}
		}.startTask();
		// Returning true tells PopupMenu the click was handled.
		return true;
	}
}
