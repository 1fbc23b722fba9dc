/*
 * Runnable holding the tip dialog, through which it reaches the home screen to show the award box.
 */
package com.lorvario.weipan;

/**
 * 定时关闭后显示宝箱
 *
 */
class TipAwardBoxRunnable implements Runnable {
	
	// 宿主引用
	final HomeTipDialog dialog;
	
	TipAwardBoxRunnable(HomeTipDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// Posted 1500 ms after the tip dialog's positive button.
		dialog.home.showAwardBox();
	}
}
