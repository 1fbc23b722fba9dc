/*
 * Popup menu handler that switches the host chart to day, week or month K-lines by passing the
 * matching KlineReqEnum's minute value to switchChart.
 */
package com.lorvario.weipan;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.WeipanHttp;

/**
 * WeipanHomeActivity 日线状态菜单选择监听器
 *
 */
class KlineDateMenuListener implements PopupMenu.OnMenuItemClickListener {
	
	// 宿主引用
	final WeipanHomeActivity home;
	
	KlineDateMenuListener(WeipanHomeActivity home) {
		this.home = home;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_date_time:
			home
					.switchChart(WeipanHttp.KlineReqEnum.KLINE_DAY
							.minute());
			break;
		case R.id.action_week_time:
			home.switchChart(WeipanHttp.KlineReqEnum.KLINE_WEEK
					.minute());
			break;
		case R.id.action_month_time:
			home.switchChart(WeipanHttp.KlineReqEnum.KLINE_MONTH
					.minute());
			break;
		}
		// Always returns false, so the click is reported as not consumed. Item ids outside the
		// three cases change nothing.
		return false;
	}
}
