package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Stand-in for the Sina Weibo SDK (not on Maven Central): only the members the app calls. There
 * is no Weibo to sign in with, so a sign-in answers as a user who cancelled.
 */
public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WeiboAuthListener listener) {
        // Answers at once, inside authorize, without showing any sign-in; the SDK answers later,
        // after its Weibo screen returns.
        listener.onCancel();
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
