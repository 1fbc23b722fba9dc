/*
 * Handles two app broadcasts. LOGGED_OUT runs a full logout that carries the received intent to
 * WelcomeIntroductionActivity. RECHARGE_BEAN reopens that intent as ReChargeBeanActivity in a
 * cleared task without touching the session.
 */
package com.lorvario.logout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvario.http.util.HttpLogger;
import com.lorvario.welcome.WelcomeIntroductionActivity;

public class OnLogoutReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		HttpLogger.log(2, "OnLogoutReceiver is " + intent.getAction());

		
		// Any other action is logged and then ignored.
		if (intent.getAction().equals("com.lorvario.intent.action.LOGGED_OUT")) {
			LogoutManager logoutManager = new LogoutManager();
			logoutManager.logout(context, intent, WelcomeIntroductionActivity.class);
		}else if(intent.getAction().equals("com.lorvario.intent.action.RECHARGE_BEAN")){
			intent.setClass(context, ReChargeBeanActivity.class);
			LogoutManager logoutManager = new LogoutManager();
			logoutManager.startActivityClearTop(context, intent);
		}
	}
}
