/*
 * Starts SubPushService when the activity is created; it sets no content view and never calls
 * finish.
 */
package com.lorvario.subpush;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * 启动链接push服务
 *
 */
public class SubPushActivity extends Activity {

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("SubPushActivity", "....onCreate..........");
		startService(new Intent(this, SubPushService.class));
	}

}
