/*
 * Holds one registered IWXAPI and builds WeChat SDK requests on it: web page and image shares
 * whose scene follows the timeline flag, and a sign-in request. The two HTTP helpers then run the
 * code exchange and the profile fetch against WeChat's API and return what the GET returns.
 */
package com.lorvario.social.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorvario.http.HttpRequester;
import com.lorvario.util.AppUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.message.BasicNameValuePair;

/**
 * Sends a web page or a picture to WeChat, to a chat or to the moments (timeline), and signs the user in with WeChat.
 */
public class WXShareHelper {

	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

	private final IWXAPI api;
	/**
	 * False, a single chat, until setTimeline is called; the value holds for every later share.
	 */
	private boolean timeline;

	public WXShareHelper(Context context) {
		this(context, null);
	}

	/** With the WeChat app id that a caller passes ("social_appId"); none means the app's own. */
	public WXShareHelper(Context context, String appId) {
		// A null or empty appId falls back to APP_ID, and the chosen id is registered before any
		// request is sent.
		String id = appId == null || appId.length() == 0 ? APP_ID : appId;
		// The third argument turns on the SDK's signature check.
		api = WXAPIFactory.createWXAPI(context, id, true);
		api.registerApp(id);
	}

	/** true sends to the moments, false to a single chat. */
	public void setTimeline(boolean timeline) {
		this.timeline = timeline;
	}

	/** Returns whether WeChat took the request. */
	public boolean share(String url, String title, String description, Bitmap thumb) {
		WXWebpageObject page = new WXWebpageObject();
		page.webpageUrl = url;
		WXMediaMessage message = new WXMediaMessage(page);
		message.title = title;
		message.description = description;
		if (thumb != null) {
			// The thumbnail is sent as PNG bytes, and left out when thumb is null.
			message.thumbData = AppUtils.bitmapToPngBytes(thumb);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// A timestamped transaction string tells requests apart in WeChat's answers, and its
		// prefix marks the kind of request.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = message;
		req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		return api.sendReq(req);
	}

	/** Sends a picture; returns whether WeChat took the request. */
	public boolean shareImage(Bitmap bitmap) {
		WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "img" + System.currentTimeMillis();
		req.message = message;
		req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		return api.sendReq(req);
	}

	/** Asks WeChat to sign the user in; WeChat hands the app a code. Returns whether WeChat took it. */
	public boolean authorize() {
		SendAuth.Req req = new SendAuth.Req();
		// snsapi_userinfo asks for the scope that fetchUserInfo needs.
		req.scope = "snsapi_userinfo";
		return api.sendReq(req);
	}

	/** Trades the code of a sign-in for the JSON with access_token, refresh_token and openid. */
	public String requestAccessToken(String code) {
		// The code comes from the sign-in started by authorize; the request always uses APP_ID
		// together with the secret.
		return new HttpRequester().doGet("https://api.weixin.qq.com/sns/oauth2/access_token",
				new BasicNameValuePair("appid", APP_ID), new BasicNameValuePair("secret", APP_SECRET),
				new BasicNameValuePair("code", code), new BasicNameValuePair("grant_type", "authorization_code"));
	}

	/** The JSON of the signed-in WeChat user (nickname, headimgurl, sex, unionid). */
	public String fetchUserInfo(String accessToken, String openId) {
		// Takes the access_token and openid from the JSON returned by requestAccessToken.
		return new HttpRequester().doGet("https://api.weixin.qq.com/sns/userinfo",
				new BasicNameValuePair("access_token", accessToken), new BasicNameValuePair("openid", openId));
	}
}
