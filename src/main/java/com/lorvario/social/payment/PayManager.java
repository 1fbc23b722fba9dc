/*
 * Runs each payment on a new thread via PayRunnable, which posts the result back to payHandler.
 */
package com.lorvario.social.payment;

import android.app.Activity;
import android.os.Handler;

/**
 *  支付管理器封装类
 *
 */
public class PayManager {

    Activity activity;
    
    Handler payHandler;
   

    public PayManager(Activity activity) {
    	// payHandler binds to the calling thread's Looper, so construct this on the UI thread.
    	this.payHandler=new PayResultHandler(this);
    	this.activity=activity;
    	
	}

    /**
     * 发起支付
     * 
     * @param orderInfo 订单信息
     */
    public void pay(final String orderInfo) {
    	PayRunnable payRunnable=new PayRunnable(this,orderInfo);
        // 异步调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

}
