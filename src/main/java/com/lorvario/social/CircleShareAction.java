/*
 * Opens the circle share screen with the sharing user's id and optional text. Unlike the chat
 * variant, share always starts the circle share activity in the com.lorvario package, whether or
 * not content was given.
 */
package com.lorvario.social;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorvario.social.share.ShareAction;

class CircleShareAction extends ShareAction {

	final ShareDispatcher owner;
	final long shareUserId;
	final Activity hostActivity;

	CircleShareAction(final ShareDispatcher dispatcher, Activity launcher, long lastClickTime, String pageTag, String shareUid, String shareTitle, String foreword,
			final long shareUserId, Activity host) {
		super(launcher, lastClickTime, pageTag, shareUid, shareTitle, foreword);
		this.owner = dispatcher;
		this.shareUserId = shareUserId;
		this.hostActivity = host;
	}

	@Override
	public void share(String emptyContent) {
		Bundle bundle = new Bundle();
        // The user id is always sent, even when there is no text to share.
        bundle.putLong("shareUserId", shareUserId);
        // Null or empty content is left out of the bundle entirely, so the receiving screen sees
        // no shareContent key rather than an empty value.
        if (!TextUtils.isEmpty(emptyContent)) {
            bundle.putString("shareContent", emptyContent);
        }
        ComponentName c = new ComponentName("com.lorvario", "com.lorvario.circle.CircleShareActivity");
        Intent viewIntent = new Intent();
        viewIntent.putExtras(bundle);
        viewIntent.setComponent(c);
        viewIntent.setAction("com.lorvario.circle.CircleShareActivity");
        hostActivity.startActivity(viewIntent);
	}

}
