/*
 * Saves access_token and openid from a successful reply to the owner and to preferences, then
 * sends code 1; any exception, such as a missing key, sends -2.
 */
package com.lorvario.social.auth;

import com.lorvario.http.util.UserPreferences;

import org.json.JSONObject;

/**
 * OAuth 验证回调监听器
 *
 */
class OAuthResponseHandler extends QqAuth.BaseListener {
	final QqAuth owner;
	OAuthResponseHandler(QqAuth owner){
		// BaseListener is an inner class of QqAuth, so it needs an enclosing instance.
		owner.super();
		this.owner=owner;
	}

	@Override
	protected void onSuccess(JSONObject jsonObj) {
		try {
			//此处可以取出accessToken和openID
			owner.accessToken=jsonObj.getString("access_token");
			owner.openId=jsonObj.getString("openid");
			//将其存储起来
			UserPreferences.saveQqAuth(owner.preferences, owner.openId, owner.accessToken);
			owner.loginCount++;
			owner.handler.sendEmptyMessage(1);
		} catch (Exception e) {
			owner.handler.sendEmptyMessage(-2);
		}
		
	}

}
