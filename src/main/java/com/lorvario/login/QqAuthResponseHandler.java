/*
 * Handles the QQ JSON reply. It stores the openid on qqAuth, saves the openid and token to
 * preferences, then posts QqAuthSuccessRunnable to the activity handler so login continues on the
 * handler's thread. A missing key throws, and the catch posts authFailedRunnable instead.
 */
package com.lorvario.login;

import org.json.JSONObject;

import com.lorvario.http.util.UserPreferences;

/** 获取QQ access_token的回调 */
class QqAuthResponseHandler extends LoginActivity.QqJsonCallback {
    final LoginActivity.SocialAuthHolder owner;

    QqAuthResponseHandler(final LoginActivity.SocialAuthHolder socialAuthHolder) {
        // The qualified super call supplies the enclosing LoginActivity instance that the inner
        // base class needs.
        socialAuthHolder.activity.super();
        owner = socialAuthHolder;
    }

    @Override
    protected void onJsonResult(JSONObject jsonobject) {
        try {
            String access_token = jsonobject.getString("access_token");
            String openId = jsonobject.getString("openid");
            owner.activity.qqAuth.setOpenId(openId);
            UserPreferences.saveQqAuth(owner.activity.prefs, openId, access_token);
            owner.activity.handler.post(new QqAuthSuccessRunnable(this,
                    openId, access_token));
        } catch (Exception e) {
            owner.activity.handler.post(owner.activity.authFailedRunnable);
        }
    }
}
