/*
 * Click handler that opens WeiPanHomeLandActivity for the host's current code. It passes the code,
 * the open-day flag and the chart type in a bundle.
 */
package com.lorvario.weipan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lorvario.util.IntentUtil;

/**
 * WeipanHomeActivity 横向交易页点击事件处理器
 *
 */
class HomeLandscapeClickListener implements View.OnClickListener {
	
	// 宿主引用
	final WeipanHomeActivity home;
	
	HomeLandscapeClickListener(WeipanHomeActivity home) {
		this.home = home;
	}

	@Override
	public void onClick(View v) {
		// Without a current code the click does nothing, so the landscape page never opens with an
		// empty stock_fdm.
		if (!TextUtils.isEmpty(home.getCurrCode())) {
			Bundle bundle = new Bundle();
			bundle.putString("stock_fdm", home.getCurrCode());
			bundle.putBoolean("isRun", home.isOpenDay);
			bundle.putInt("type", home.chartType);
			IntentUtil.startActivity(home,
					WeiPanHomeLandActivity.class, bundle);
		}
	}
}
