/*
 * Logs the user out as soon as it is created: LogoutManager clears the session and opens
 * WelcomeIntroductionActivity in place of the existing screens.
 */
package com.lorvario.logout;

import android.os.Bundle;

import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.welcome.WelcomeIntroductionActivity;

/**
 * 注销操作. 启动此Activity会清除保存的认证信息，并跳转到欢迎介绍页.
 * 
 */
public class LogoutActivity extends TJRBaseActionBarSwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String msg = getIntent().getStringExtra("msg");
		int code = getIntent().getIntExtra("code", 0);

		LogoutManager logoutManager = new LogoutManager();
		logoutManager.logout(this, WelcomeIntroductionActivity.class);
	}
}
