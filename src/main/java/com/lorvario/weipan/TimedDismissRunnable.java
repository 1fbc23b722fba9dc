package com.lorvario.weipan;

/**
 * 定时关闭后显示宝箱
 *
 */
class TimedDismissRunnable implements Runnable {
	
	// 宿主引用
	final TimedDismissDialog dialog;
	
	TimedDismissRunnable(TimedDismissDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// Posted 1500 ms after the timed dialog's positive button.
		dialog.home.showAwardBox();
	}
}
