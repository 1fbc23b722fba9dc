package com.lorvario.wxapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * Subclasses supply onResp; this class turns the app's own broadcast into a response object for
 * it.
 */
public abstract class TjrWxReceiver extends BroadcastReceiver implements IWXAPIEventHandler{
	@Override
	public void onReceive(Context context, Intent intent) {
		if("com.lorvario.intent.action.WX_RESP_OK".equals(intent.getAction())){
			Bundle bundle = intent.getExtras();
			// A broadcast with no extras is ignored and onResp is not called.
			if(bundle!=null){
				ShowMessageFromWX.Resp obj = new ShowMessageFromWX.Resp();
				obj.fromBundle(bundle);
				onResp(obj);
			}
		}
	}
	public void register(Activity activity){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lorvario.intent.action.WX_RESP_OK");
		// From Android 13, a receiver registered at runtime must state whether it is exported;
		// NOT_EXPORTED limits it to broadcasts from this app. Before that it is exported, so it takes
		// broadcasts only from senders holding the app's own signature permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			activity.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(this, filter, "com.lorvario.permission.WX_RESP", null);
		}
	}
}
