/*
 * Price-limit dialog for WeipanHomeActivity whose only action is submitSettings; both button hooks
 * do nothing.
 */
package com.lorvario.weipan;

import android.content.Context;

import com.lorvario.weipan.dialog.TopBottomPriceDialog;

/**
 * WeipanHomeActivity 价格设置对话框
 *
 */
class HomeOrderStopDialog extends TopBottomPriceDialog {
	
	// 宿主引用
	final WeipanHomeActivity home;
	
	HomeOrderStopDialog(WeipanHomeActivity home, Context context) {
		super(context);
		this.home = home;
	}

	@Override
	public void onPositiveClick() {
		// do nothing
	}

	@Override
	public void onNegativeClick() {
		// do nothing
	}

	/**
	 * The argument order changes on the way through: startOrderStopTask gets the two target prices
	 * first and the rates last.
	 */
	@Override
	public void submitSettings(long endTime, String symbol,
			String topRate, String bottomRate, String topTargetPrice, String bottomTargetPrice) {
		// The top and bottom prices are passed on unparsed, as the strings entered.
		home.startOrderStopTask(endTime, symbol,
				topTargetPrice, bottomTargetPrice, topRate, bottomRate);
	}
}
