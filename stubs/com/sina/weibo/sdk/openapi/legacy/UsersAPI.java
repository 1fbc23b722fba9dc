package com.sina.weibo.sdk.openapi.legacy;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Stand-in for the Sina Weibo SDK (not on Maven Central): the users API. There is no Weibo to ask,
 * so a request is answered with an error.
 */
public class UsersAPI {
    private final Oauth2AccessToken token;

    public UsersAPI(Oauth2AccessToken token) {
        this.token = token;
    }

    public void show(long uid, RequestListener listener) {
        // Answers at once on the caller's thread, whereas the SDK answers after its network
        // request.
        listener.onError(new WeiboException("no Weibo service"));
    }
}
