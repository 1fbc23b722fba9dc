/*
 * Dialog whose confirm opens BindPhoneActivity and whose cancel just closes the hosting
 * AlterBindActivity.
 */
package com.lorvario.logout;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.login.BindPhoneActivity;
import com.lorvario.util.IntentUtil;

/**
 * 绑定提示对话框
 */
class AlterBindDialog extends BaseDialog {
	final AlterBindActivity activity;

	AlterBindDialog(AlterBindActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// activity.dialog is this same dialog. Dismissing it before finish keeps its window from
		// outliving the activity.
		activity.dialog.dismiss();
		IntentUtil.startActivity(activity, BindPhoneActivity.class);
		activity.finish();
	}

	@Override
	public void onCancel() {
		activity.dialog.dismiss();
		activity.finish();
	}
}
