/*
 * Activity that logs TAFManager's GUID and XUA each time one of two broadcasts arrives. The
 * receiver is registered before TAFManager.login is called. On destroy, the app database taf.db is
 * copied into the files directory before the receiver is unregistered.
 */
package com.tormetra.network.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import java.io.File;

public class Test extends Activity {
	
	private BroadcastReceiver guidReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("TEST", "GUID: " + TAFManager.getGUIDString(context));
			Log.d("TEST", "XUA: " + TAFManager.getXUA(context));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		IntentFilter filter = new IntentFilter();
		// Action strings are matched literally, so senders must broadcast these exact texts.
		filter.addAction("TAFManager.ACTION_GUID_CHANGED");
		filter.addAction("TAFManager.ACTION_LOGIN_FINISHED");
		registerReceiver(guidReceiver, filter);
		
		TAFManager.login(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		DatabaseCopier.copy(getDatabasePath("taf.db"), new File(getFilesDir(), "taf.db"));
		
		unregisterReceiver(guidReceiver);
	}
}
