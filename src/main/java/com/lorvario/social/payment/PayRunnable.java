/*
 * Runs PayTask.pay with the order info on the worker thread, then hands the result string to
 * payHandler as message code 1, which parses it.
 */
package com.lorvario.social.payment;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付任务
 *
 */
class PayRunnable implements Runnable {
	final PayManager owner;
	final String orderInfo;
	PayRunnable(PayManager owner,String orderInfo){
		this.owner=owner;
		this.orderInfo=orderInfo;
	}
	@Override
	public void run() {
		// 构造支付任务对象
		PayTask alipay = new PayTask(owner.activity);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(orderInfo);

		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		owner.payHandler.sendMessage(msg);
	}

}
