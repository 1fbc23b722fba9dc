/*
 * Confirmation dialog for the home activity. Confirming dismisses it and then calls toggleLive on
 * the host; cancelling only dismisses it.
 */
package com.lorvario.weipan;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;

/**
 * WeipanHomeActivity 二次确认弹框
 *
 */
class HomeConfirmDialog extends BaseDialog {
	
	// 宿主引用
	final WeipanHomeActivity home;
	
	HomeConfirmDialog(WeipanHomeActivity home, Context context) {
		super(context);
		this.home = home;
	}

	@Override
	public void onPositiveClick() {
		dismiss();
		home.toggleLive();
	}

	@Override
	public void onNegativeClick() {
		dismiss();
	}
}
