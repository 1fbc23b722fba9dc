/*
 * Dialog for the withdrawals screen in which both the cancel button and the positive button just
 * dismiss the dialog and do nothing more.
 */
package com.lorvario.weipan;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;

class WithdrawalsDialog extends BaseDialog {

	final WeipanWithdrawalsActivity activity;
	
	WithdrawalsDialog(WeipanWithdrawalsActivity activity, Context context){
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onCancelClick() {
		dismiss();
	}

	@Override
	public void onPositiveClick() {
		dismiss();
	}

}
