/*
 * Sends clicks on the account screen's controls, chosen by view id. Depending on the control, it
 * opens the more menu, starts the auto-pass flow, forces a list refresh, or opens BuyActivity in
 * buy or sell mode. It can also open the order-cancel screen or the capital details. Ids not
 * listed are ignored.
 */
package com.lorvario.trade;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.lorvario.R;
import com.lorvario.social.util.BaseClickListener;
import com.lorvario.util.IntentUtil;

/**
 * 处理账户信息各控件点击事件
 */
class StockAssetsClickListener extends BaseClickListener {

	final StockAssetsActivity activity;

	StockAssetsClickListener(StockAssetsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.llMore:
			activity.showMoreMenu(activity.moreLayout);
			break;
		//连接到自动交易
		case R.id.llCircleChat:
			activity.startAutoPass();
			break;
		// 强制刷新
		case R.id.ivRefresh:
			// A refresh request is dropped while loading is true. Otherwise, any current refresh
			// is completed, the list is scrolled to its first row, and a new refresh starts.
			if (!activity.loading) {
				Log.d("weipanHome",
						"llRefresh////////////refreshing==" + activity.loading);
				activity.pullRefreshList.onRefreshComplete();
				activity.pullRefreshList.getRefreshableView()
						.setSelection(0);
				activity.pullRefreshList.setRefreshing();
			}
			break;
		//买入股票
		case R.id.llBuy:
			// Buy and sell both open BuyActivity; the int under "type" tells it which side to use.
			Bundle buyBundle = new Bundle();
			// 买入
			buyBundle.putInt("type", 1);
			IntentUtil.startActivity(activity, BuyActivity.class,
					buyBundle);
			break;
		//卖出股票
		case R.id.llSell:
			Bundle sellBundle = new Bundle();
			// 卖出
			sellBundle.putInt("type", 2);
			IntentUtil.startActivity(activity, BuyActivity.class,
					sellBundle);
			break;
		//跳转到一键撤单
		case R.id.llKillAnOrder:
			IntentUtil.startActivity(activity,
					KillAnOrderActivity.class);
			break;
		// 查看资金详情
		case R.id.llHeadDataInfo:
			activity.openQueryCapital();
			break;
		}
	}
}
