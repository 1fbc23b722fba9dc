/*
 * Reaches WeipanHomeActivity through the listener's home field and shows its award box when run.
 */
package com.lorvario.weipan;

/**
 * 刷新宝箱任务
 *
 */
class OrderStopAwardBoxRunnable implements Runnable {
	
	// 宿主引用
	final DialogDismissListener listener;
	
	OrderStopAwardBoxRunnable(DialogDismissListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Runs 1500 ms after the listened dialog is dismissed.
		listener.home.showAwardBox();
	}
}
