/*
 * A ShareAction subclass that sends the card text, once built, as a stock-style message through
 * shareStock.
 */
package com.lorvario.circle;

import android.app.Activity;

import com.lorvario.social.share.ShareAction;

/**
 * Card share: once the server has built the card content, it is sent to the screen's circleNum
 * (the room or private chat the card menu was opened from).
 */
class CircleShareSocialCallback extends ShareAction {
	final CircleShareActivity owner;
	final long shareUserId;

	CircleShareSocialCallback(CircleShareActivity owner, Activity activity, long userId, String title, String content,
			String params, String shareType, long shareUserId) {
		super(activity, userId, title, content, params, shareType);
		this.owner = owner;
		this.shareUserId = shareUserId;
	}

	@Override
	public void share(String shareContent) {
		// The sender is shareUserId, the constructor's last argument, not the userId handed to
		// ShareAction. The target is circleNum, not the picked circleId.
		owner.shareStock(shareUserId, owner.circleNum, shareContent);
	}
}
