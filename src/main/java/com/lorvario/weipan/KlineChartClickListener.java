/*
 * Click handler for the K-line chart. It logs the click, then, when the host has a current code,
 * opens WeiPanHomeLandActivity with the code, open-day flag and chart type.
 */
package com.lorvario.weipan;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lorvario.http.util.HttpLogger;
import com.lorvario.util.IntentUtil;

/**
 * WeipanHomeActivity K线图点击事件处理器
 *
 */
class KlineChartClickListener implements View.OnClickListener {
	
	// 宿主引用
	final WeipanHomeActivity home;
	
	KlineChartClickListener(WeipanHomeActivity home) {
		this.home = home;
	}

	@Override
	public void onClick(View v) {
		HttpLogger.log(Log.VERBOSE, "goodsKlineChart onclick");
		// With an empty current code the click is only logged and no activity starts.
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
