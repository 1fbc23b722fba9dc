/*
 * Reports a payment outcome by message code: 1 parses the result string and toasts success,
 * pending or failure by status, broadcasting a pay-ok action on success; 2 toasts a check result.
 * Nothing is shown when the activity is null.
 */
package com.lorvario.social.payment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorvario.social.payment.result.PayResult;

/**
 * 支付结果处理器
 *
 */
class PayResultHandler extends Handler {
	final PayManager owner;
	PayResultHandler(PayManager owner){
		this.owner=owner;
	}
	
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
		case 1:
			PayResult payResult = new PayResult((String) msg.obj);

			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				if(owner.activity!=null){
					Toast.makeText(owner.activity, "支付成功",
							Toast.LENGTH_SHORT).show();
					
					//发送已经成交的广播消息
					Intent tempIntent = new Intent();
					// Other components can register for this action to react to a completed
					// payment.
					tempIntent.setAction("com.lorvario.intent.action.INTENT_ACTION_PAY_OK");
					owner.activity.sendBroadcast(tempIntent);
				}
				
			} else {
				// 8000代表支付结果确认中
				if (TextUtils.equals(resultStatus, "8000")) {
					if(owner.activity!=null)
						Toast.makeText(owner.activity, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

				} else {
					// 该笔订单支付失败
					if(owner.activity!=null)
						Toast.makeText(owner.activity, "支付失败",
								Toast.LENGTH_SHORT).show();

				}
			}
			break;
		case 2:
			if(owner.activity!=null){
				Toast.makeText(owner.activity, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
			}
			
			break;
		default:
			break;
        }
    };
}
