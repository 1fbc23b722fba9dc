/*
 * Maps message codes to login steps: -2 hides progress and calls tencent.c(), -1 retries login
 * with the stored loginRequest, 0 hides progress and toasts a failure.
 */
package com.lorvario.social.auth;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.lorvario.util.AppUtils;

/**
 * 登陆请求处理器
 *
 */
class LoginHandler extends Handler {
	final QqAuth owner;
    LoginHandler(QqAuth owner){
		this.owner=owner;
	}
    @Override
    public void handleMessage(Message msg) {
    	switch (msg.what) {
		case -2:
			owner.dismissProgress();
			owner.tencent.c();
			break;
		case -1:
			owner.startLogin(owner.loginRequest);
			break;
		case 0:
			owner.dismissProgress();
			AppUtils.showToastWithGravity(owner.context, "发送失败",Gravity.BOTTOM);
			break;
		// Code 1 swaps in new progress text, then starts the auth request.
		case 1:
			owner.dismissProgress();
			owner.showProgress("请求中,请稍等...");
			owner.startAuthRequest();
			break;
			default:
				  break;
		}
    	
    };
}
