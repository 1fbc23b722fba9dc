/*
 * Confirm dialog for the record detail screen that sends the user to add a pay password or
 * register a shipping address, chosen by the activity's errorType.
 */
package com.lorvario.pay.lucky;

import android.content.Context;
import android.content.Intent;

import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.pay.auth.AddPayPassActivity;
import com.lorvario.pay.auth.PaySettingAddressRegisterActivity;
import com.lorvario.util.IntentUtil;

class LtyRecordDialog extends BaseDialog {
	
	private final LtyRecordInfoActivity activity;

	LtyRecordDialog(LtyRecordInfoActivity activity, Context context) {
		super( context );
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// Dismissed before the next screen starts, so it is not left showing behind it.
		dismiss();
		// Any errorType other than 0 takes the address branch; request codes 291 and 1110 let the
		// activity tell the two results apart.
		if ( activity.errorType == 0 ) {
			// 未设置支付密码
			IntentUtil.startActivityForResult( activity, new Intent(
					activity, AddPayPassActivity.class ), 291 );
		} else {
			// 未设置收货地址
			IntentUtil.startActivityForResult( activity, new Intent(
					activity, PaySettingAddressRegisterActivity.class ),
					1110 );
		}
	}

	@Override
	public void onCancel() {

		dismiss();
	}

}
