package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.open.NetworkUnavailableException;

/**
 * Stand-in for the Tencent QQ open SDK (not on Maven Central): only the members the app calls.
 * There is no QQ to sign in with: login answers as a user who cancelled, and a request as a
 * network that is not there. The token and openid are kept as set.
 */
public class Tencent {

    private String accessToken;
    private String openId;

    public static Tencent createInstance(String appId, android.content.Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        // Answers at once, with no login screen, where the SDK opens a QQ login.
        listener.onCancel();
        return 0;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        // expiresIn is ignored; the SDK keeps it to tell when the session ends.
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public void requestAsync(String graphPath, Bundle params, String httpMethod, IRequestListener listener,
                             Object state) {
        listener.onNetworkUnavailableException(new NetworkUnavailableException("no QQ service"), state);
    }

    /** The app's request with a saved token: with no QQ here it answers as a user who cancelled. */
    public void b(android.content.Context context, Bundle params, IUiListener listener) {
        listener.onCancel();
    }

    /** Ends the session: the token and openid are dropped. */
    public void c() {
        accessToken = null;
        openId = null;
    }

    /** Signs out: the token and openid are dropped. */
    public void logout(android.content.Context context) {
        c();
    }
}
