/*
 * A process-wide singleton that sends content out of a screen in three ways: a link card to
 * WeChat, a post into a circle, or a captured image of a view with text to the Weibo app. Each
 * call builds its own helper or intent. The only state kept is the circle-share task, which is
 * cancelled before a new one starts.
 */
package com.lorvario.social;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.lorvario.social.share.ShareAction;
import com.lorvario.social.wxapi.WXShareHelper;
import com.lorvario.util.AppUtils;

/**
 * Shares from a screen: a link to WeChat (WXShareHelper), content into one of the user's circles
 * (CircleShareAction, through CircleShareActivity), or a screenshot of a view with a text to Sina
 * Weibo, handed to the Weibo app.
 */
public class ShareDispatcher {
	private static ShareDispatcher instance;
	/**
	 * The circle share in flight. A new share cancels it, so only the latest one runs to the end.
	 */
	private ShareAction circleShare;

	/**
	 * synchronized, so concurrent first calls still create a single instance.
	 */
	public static synchronized ShareDispatcher getInstance() {
		if (instance == null) {
			instance = new ShareDispatcher();
		}
		return instance;
	}

	/** timeline true shares to the moments, false to one chat; returns whether WeChat took it. */
	public boolean shareToWeChat(Activity activity, String content, String title, boolean timeline, Bitmap logo, String url) {
		// A new helper is built per call, so one share's timeline choice never carries over to the
		// next.
		WXShareHelper helper = new WXShareHelper(activity);
		helper.setTimeline(timeline);
		return helper.share(url, title, content, logo);
	}

	/** The server builds the card of shareType from title, content and params; the user then picks the circle. */
	public void shareToCircle(Activity activity, long userId, String title, String content, String params, String shareType) {
		AppUtils.cancelTask(circleShare);
		circleShare = (ShareAction) new CircleShareAction(this, activity, userId, title, content, params, shareType,
				userId, activity).executeTask();
	}

	/** type 1 shares into the friends circle: its post screen opens with the title and content; else as above. */
	public void shareToCircle(Activity activity, long userId, String title, String content, String params, String shareType, int type) {
		// Any type other than 1 falls back to the server-built circle share.
		if (type != 1) {
			shareToCircle(activity, userId, title, content, params, shareType);
			return;
		}
		Intent intent = new Intent();
		// Opens the friends-circle post screen by explicit component, with title and content
		// joined by a newline as its text.
		intent.setComponent(new ComponentName("com.lorvario", "com.lorvario.friendscircle.FriendCircleSendActivity"));
		intent.putExtra("type", 1);
		intent.putExtra("content", title + "\n" + content);
		activity.startActivity(intent);
	}

	/** guess: the Weibo target of the share sheets; url may be null, name titles the saved picture. */
	public void shareView(Activity activity, String text, View view, String url, String name) {
		// Nothing is shared when the view can't be captured.
		Bitmap shot = AppUtils.captureViewBitmap(view);
		if (shot == null) {
			return;
		}
		try {
			// The screenshot is first saved to the device's image store. The returned content URI
			// string becomes the shared stream.
			String image = MediaStore.Images.Media.insertImage(activity.getContentResolver(), shot, name, text);
			Intent intent = new Intent(Intent.ACTION_SEND);
			// The intent targets only the Weibo package. Without that app, startActivity throws,
			// and the catch shows the not-installed toast.
			intent.setPackage("com.sina.weibo");
			intent.setType("image/*");
			// When url is given it is appended after a space; for example, text "Buy" and url "u"
			// send "Buy u".
			intent.putExtra(Intent.EXTRA_TEXT, url == null ? text : text + " " + url);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(image));
			activity.startActivity(intent);
		} catch (Exception e) {
			AppUtils.showShortToast("未安装新浪微博", activity);
		}
	}
}
