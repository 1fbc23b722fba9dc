/*
 * Order confirmation dialog that keeps the order it was built with. Confirming dismisses it and
 * opens the host's order-stop dialog for that order. Cancelling dismisses it and posts an
 * OrderAwardBoxRunnable to the host's main handler, delayed 1.5 seconds.
 */
package com.lorvario.weipan;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.weipan.entity.WeipanOrderInfo;

/**
 * WeipanHomeActivity 下单确认对话框
 *
 */
class OrderConfirmDialog extends BaseDialog {

	// 宿主引用
	final WeipanHomeActivity home;
	// 下单信息
	final WeipanOrderInfo order;

	OrderConfirmDialog(WeipanHomeActivity home, Context context, WeipanOrderInfo orderInfo) {
		super(context);
		this.home = home;
		this.order = orderInfo;
	}

	@Override
	public void onPositiveClick() {
		dismiss();
		home.showOrderStopDialog(order);
	}

	@Override
	public void onNegativeClick() {
		dismiss();
		home.mainHandler.postDelayed(new OrderAwardBoxRunnable(this), 1500);
	}
}
