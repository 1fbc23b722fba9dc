/*
 * Tip dialog for WeipanHomeActivity. The award-box runnable receives this dialog and reaches the
 * host through it.
 */
package com.lorvario.weipan;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;

/**
 * WeipanHomeActivity 确认后延迟显示宝箱的对话框
 *
 */
class HomeTipDialog extends BaseDialog {
	
	// 宿主引用
	final WeipanHomeActivity home;
	
	HomeTipDialog(WeipanHomeActivity home, Context context) {
		super(context);
		this.home = home;
	}

	@Override
	public void onPositiveClick() {
		dismiss();

		// Only the positive button schedules the award box, 1500 ms after the dialog closes.
		home.mainHandler.postDelayed(new TipAwardBoxRunnable(this), 1500);
	}

	@Override
	public void onNegativeClick() {
		// Cancelling only closes the dialog; no award box is scheduled.
		dismiss();
	}
}
