/*
 * Confirmation dialog for logging out of trading. Confirming closes the dialog and clears the
 * saved trade account for the current user id. It also resets the stored stock balance to "0",
 * clears the cached trade params and opens HomeActivity with type "logout". Cancelling only closes
 * the dialog.
 */
package com.lorvario.trade;

import android.content.Context;
import android.os.Bundle;

import com.lorvario.home.HomeActivity;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.trade.support.TradePrefs;
import com.lorvario.util.IntentUtil;

/**
 * 退出登录对话框
 */
class StockAssetsLogoutDialog extends BaseDialog {

	final StockAssetsActivity activity;

	StockAssetsLogoutDialog(StockAssetsActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// The dialog is closed before the stored data is cleared and the next screen is opened.
		dismiss();
		// 清除登录信息
		TradePrefs.saveTradeAccount(activity, "", String
				.valueOf(activity.getCurrentUserId()));
		TradePrefs.saveStockBalance(activity, "0");
		TradePrefs.clearParams(activity);
		Bundle bundle = new Bundle();
		bundle.putString("type", "logout");

		IntentUtil.startActivity((Context) activity,
				HomeActivity.class, bundle);
	}

	@Override
	public void onCancel() {
		dismiss();
	}
}
