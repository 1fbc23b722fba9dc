/*
 * Turns a failed trade reply's result code and message into a reaction for the user. handle
 * compares the code with the token-expired, login-password and security-password codes, in that
 * order, and calls the matching protected hook; subclasses may override the hooks. Any other code
 * shows the message as a short toast, or does nothing if the message is empty. Both password hooks
 * wipe the stored trade params through TradePrefs before opening HomeActivity with a "type" extra.
 */
package com.lorvario.trade.support;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorvario.home.HomeActivity;
import com.lorvario.trade.TradePasswordSettingActivity;
import com.lorvario.trade.entity.TradeReturnCodeEnum;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;

public class TradeErrorHandler {

	private Context context;
	
	private int returnCode;
	
	private String message;
	
	@SuppressWarnings("unused")
	private long timestamp;
	
	public TradeErrorHandler(Context context, int returnCode, String message, long timestamp) {
		this.context = context;
		this.returnCode = returnCode;
		this.message = message;
		this.timestamp = timestamp;
	}
	
	/**
	 * 处理错误
	 */
	public void handle(){
		if(TradeReturnCodeEnum.isTokenExpired(returnCode)){//TOKEN过期
			onTokenExpired();
			
		}else if(TradeReturnCodeEnum.isPasswordError(returnCode)){//登录密码错误
			onPasswordError();
			
		}else if(TradeReturnCodeEnum.isSecurityPasswordError(returnCode)){//安全码错误
			onSecurityPasswordError();
			
		}else if(!TextUtils.isEmpty(message)){
			AppUtils.showShortToast(message, context);
		}
	}
	
	
	/**
	 * 登录过期处理
	 */
	protected void onTokenExpired(){
		Intent intent = new Intent();
		// context must be a TJRBaseActionBarActivity here, or the cast throws ClassCastException.
		IntentUtil.startActivityForResult((TJRBaseActionBarActivity)context, TradePasswordSettingActivity.class, intent, 1365);
	}
	
	/**
	 * 登录密码错误处理
	 */
	protected void onPasswordError(){
		// Clearing first means HomeActivity starts with no saved session, so TradeParams.isValid
		// on params reloaded afterwards is false.
		TradePrefs.clearParams(context);
		Bundle bundle = new Bundle();
		bundle.putString("type", "passwordError");
		IntentUtil.startActivity(context, HomeActivity.class, bundle);
	}
	
	/**
	 * 安全码错误处理
	 */
	protected void onSecurityPasswordError(){
		TradePrefs.clearParams(context);
		Bundle bundle = new Bundle();
		bundle.putString("type", "securityasswordError");
		IntentUtil.startActivity(context, HomeActivity.class, bundle);
	}
}
