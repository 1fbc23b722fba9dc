/*
 * Login-screen dialog that shows a broker's TradeInfo through ForgetPasswordDialog and keeps the
 * NewTimesLoginActivity that opened it.
 */
package com.lorvario.trade;

import android.content.Context;

import com.lorvario.trade.entity.TradeInfo;
import com.lorvario.trade.support.ForgetPasswordDialog;

/**
 * 忘记密码: the broker's notice, closed by OK.
 */
class TradeInfoDialog extends ForgetPasswordDialog {

	final NewTimesLoginActivity activity;

	TradeInfoDialog(NewTimesLoginActivity activity, Context context, TradeInfo info) {
		super(context, info);
		this.activity = activity;
	}

	/**
	 * Empty body, so pressing OK adds no action in this class.
	 */
	@Override
	public void onConfirm() {
	}
}
