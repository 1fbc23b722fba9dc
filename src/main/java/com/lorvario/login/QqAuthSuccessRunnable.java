/*
 * Runs on the login activity's handler after the QQ reply is parsed. It shows a long success
 * toast, then calls thirdPartyLogin with the openId, the access token and the QQ login type.
 */
package com.lorvario.login;

import android.widget.Toast;

import com.lorvario.http.common.TJrLoginTypeEnum;

/** 授权完成后的回调 */
class QqAuthSuccessRunnable implements Runnable {
    final QqAuthResponseHandler owner;
    final String openId;
    final String accessToken;

    QqAuthSuccessRunnable(final QqAuthResponseHandler qqAuthResponseHandler,
                          String openId, String accessToken) {
        this.owner = qqAuthResponseHandler;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    @Override
    public void run() {
        // owner.owner.activity goes from the response handler to its SocialAuthHolder and then to
        // the activity.
        Toast.makeText(owner.owner.activity, "授权成功",
                Toast.LENGTH_LONG).show();
        owner.owner.activity.thirdPartyLogin(openId, accessToken,
                TJrLoginTypeEnum.qq.type());
    }
}
