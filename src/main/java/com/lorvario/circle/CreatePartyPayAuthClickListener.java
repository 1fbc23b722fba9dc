/*
 * Handles the bank card dialog's positive button. It opens the screen that bankCardRequired
 * selects, then closes the dialog.
 */
package com.lorvario.circle;

import android.content.DialogInterface;
import android.content.Intent;

import com.lorvario.pay.auth.AddPayPassActivity;
import com.lorvario.pay.auth.PayAuthSettingBandActivity;
import com.lorvario.util.IntentUtil;

class CreatePartyPayAuthClickListener implements DialogInterface.OnClickListener {

	final CreatePartyActivity activity;

	CreatePartyPayAuthClickListener(CreatePartyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		/**
		 * 1.状态为1时打开设置支付密码界面。 2.否则打开支付认证绑定界面。
		 */
		if (activity.bankCardRequired == 1) {
			// Started for a result with request code 291, so the activity can act when the pay
			// password screen returns; the binding screen returns no result.
			IntentUtil.startActivityForResult(activity, new Intent(activity, AddPayPassActivity.class), 291);
		} else {
			IntentUtil.startActivity(activity, PayAuthSettingBandActivity.class);
		}

		activity.bankCardDialog.dismiss();
	}
}
