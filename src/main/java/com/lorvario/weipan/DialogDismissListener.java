/*
 * When a dialog closes, schedules an OrderStopAwardBoxRunnable on the host activity's main handler
 * to run 1.5 seconds later.
 */
package com.lorvario.weipan;

import android.content.DialogInterface;

/**
 * 对话框关闭后延迟显示宝箱
 *
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {
	
	// 宿主引用
	final WeipanHomeActivity home;
	
	DialogDismissListener(WeipanHomeActivity home) {
		this.home = home;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		home.mainHandler.postDelayed(new OrderStopAwardBoxRunnable(this), 1500);
	}
}
