/*
 * Switches WeipanHomeActivity's chart from a popup menu, reading minuteLineCode or goodsMinuteCode
 * from the host at click time.
 */
package com.lorvario.weipan;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.lorvario.R;

/**
 * WeipanHomeActivity 小时线状态菜单选择监听器
 *
 */
class MinuteTypeMenuListener implements PopupMenu.OnMenuItemClickListener {
	
	// 宿主引用
	final WeipanHomeActivity home;
	
	MinuteTypeMenuListener(WeipanHomeActivity home) {
		this.home = home;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Uses the same date-time id as the date menu but passes a fixed value, not a KlineReqEnum
		// minute. Other items are ignored.
		switch (item.getItemId()) {
		case R.id.action_date_time:
			home
					.switchChart(home.minuteLineCode);
			break;
		case R.id.action_hour_time:
			home
					.switchChart(home.goodsMinuteCode);
			break;
		}
		// Handled and unknown items both return false, so PopupMenu is never told the click was
		// consumed.
		return false;
	}
}
