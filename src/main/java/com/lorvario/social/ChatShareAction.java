/*
 * Shares text into the chat screen. share starts the chat share activity in the com.lorvario
 * package, with the content and this action's share type as extras, or shows a toast on the host
 * activity when there is no content. The launcher, click time, page tag, uid, title and foreword
 * go to the ShareAction constructor.
 */
package com.lorvario.social;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorvario.http.util.HttpLogger;
import com.lorvario.social.share.ShareAction;

class ChatShareAction extends ShareAction {

	final ShareDispatcher owner;
	/**
	 * Copied into every launched intent under the shareType key.
	 */
	final String shareType;
	final Activity hostActivity;

	ChatShareAction(final ShareDispatcher dispatcher, Activity launcher, long lastClickTime, String pageTag, String shareUid, String shareTitle, String foreword,
			final String shareType, Activity host) {
		super(launcher, lastClickTime, pageTag, shareUid, shareTitle, foreword);
		this.owner = dispatcher;
		this.shareType = shareType;
		this.hostActivity = host;
	}

	@Override
	public void share(String emptyContent) {
		// Null and empty content both take the toast branch, so the chat screen is only opened
		// with some content.
		if (!TextUtils.isEmpty(emptyContent)) {
			Intent msgIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("shareContent", emptyContent);
			bundle.putString("shareType", shareType);
			// An explicit component sends the intent straight to this activity, without intent
			// resolution.
			ComponentName component = new ComponentName("com.lorvario", "com.lorvario.chat.ChatShareActivity");
			msgIntent.putExtras(bundle);
			msgIntent.setComponent(component);
			hostActivity.startActivity(msgIntent);
		} else {
			HttpLogger.showToast(hostActivity, "", 17);
		}
	}

}
