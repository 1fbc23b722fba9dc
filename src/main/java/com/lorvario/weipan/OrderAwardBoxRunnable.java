/*
 * Whenever it is run, shows the award box on the host reached through the dialog's home field.
 */
package com.lorvario.weipan;

/**
 * 显示待领取的宝箱
 *
 */
class OrderAwardBoxRunnable implements Runnable {
	
	// 宿主引用
	final OrderConfirmDialog dialog;
	
	OrderAwardBoxRunnable(OrderConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// Posted with a 1500 ms delay after an order confirmation is cancelled.
		dialog.home.showAwardBox();
	}
}
