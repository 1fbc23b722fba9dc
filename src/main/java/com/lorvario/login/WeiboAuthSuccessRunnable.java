/*
 * Runs on the login activity's handler after a valid Weibo token is received. It shows a long
 * success toast, then calls thirdPartyLogin with the token's uid as the id, its token string and
 * the Weibo login type.
 */
package com.lorvario.login;

import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.lorvario.http.common.TJrLoginTypeEnum;

/** 微博授权成功后的Runnable */
class WeiboAuthSuccessRunnable implements Runnable {
    final WeiboAuthListener owner;
    /**
     * The token that WeiboAuthListener already checked for a valid session, kept here for use when
     * the runnable executes.
     */
    final Oauth2AccessToken token;

    WeiboAuthSuccessRunnable(final WeiboAuthListener weiboAuthListener,
                             final Oauth2AccessToken oauth2accesstoken) {
        owner = weiboAuthListener;
        token = oauth2accesstoken;
    }

    @Override
    public void run() {
        Toast.makeText(owner.owner.activity, "授权成功",
                Toast.LENGTH_LONG).show();
        owner.owner.activity.thirdPartyLogin(token.getUid(),
                token.getToken(), TJrLoginTypeEnum.sinawb.type());
    }
}
