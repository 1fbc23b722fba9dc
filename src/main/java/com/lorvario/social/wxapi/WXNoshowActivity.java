/*
 * Reads share parameters from the launching intent's extras, both on creation and on each later
 * intent, then passes them to a WeChat share helper and calls startShare. The fields persist
 * across intents, so values from earlier extras are reused when a key is absent.
 */
package com.lorvario.social.wxapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.lorvario.social.baseui.AbstractBaseActivity;
import com.lorvario.util.AppUtils;

public class WXNoshowActivity extends AbstractBaseActivity{
	private String weiboContent;
	private boolean timeline;
	private String title;
	private Bitmap icon;
	private WXShareHelper helper;
	private String sendUrl;
	private String appId;
	
	@Override
	public void startShare() {
		AppUtils.pageJump(this, null, true, true);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		readExtras(getIntent().getExtras());

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle bundle = intent.getExtras();
		readExtras(bundle);
	}
	


	/**
	 * A missing key, or null extras, keeps the previous value, and the share still runs with
	 * whatever fields are already set.
	 */
	public void readExtras(Bundle extras){
		if(extras != null){
			if (extras.containsKey("weibo_content"))
				weiboContent = extras.getString("weibo_content");
			if (extras.containsKey("Wechat_timeline")) {
				timeline = extras.getBoolean("Wechat_timeline");
			}
			if(extras.containsKey("Wechat_title")){
				title = extras.getString("Wechat_title");
			}
			if (extras.containsKey("Wechat_the_icon")) {
				icon = AppUtils.bytesToBitmap(extras.getByteArray("Wechat_the_icon"));
			}
			
			if (extras.containsKey("Wechat_the_sendurl"))
				sendUrl = extras.getString("Wechat_the_sendurl");
			if (extras.containsKey("social_appId"))
				appId = extras.getString("social_appId");

		}
		// The helper is built only once, so an appId that arrives in a later intent never reaches
		// it; only timeline is refreshed on each call.
		if(helper == null)	helper = new WXShareHelper(this, appId);
		helper.setTimeline(timeline);
		AppUtils.logMessage(Log.VERBOSE,"WXNoshowActivity timeline" + timeline);
		AppUtils.logMessage(Log.VERBOSE," is" +helper.share(sendUrl, title, weiboContent, icon));
		startShare();

	}
}
