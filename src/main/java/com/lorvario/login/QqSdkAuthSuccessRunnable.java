/*
 * Success step of the QQ SDK path. Unlike QqAuthSuccessRunnable, which carries its values, this
 * reads the openId and token from the Tencent instance at run time, so both must already be set
 * there.
 */
package com.lorvario.login;

import android.widget.Toast;

import com.lorvario.http.common.TJrLoginTypeEnum;

/** QQSDK授权的回调成功 */
class QqSdkAuthSuccessRunnable implements Runnable {
    final LoginActivity.QqUserInfoCallback owner;

    QqSdkAuthSuccessRunnable(final LoginActivity.QqUserInfoCallback qqUserInfoCallback) {
        owner = qqUserInfoCallback;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity, "授权成功",
                Toast.LENGTH_LONG).show();
        owner.activity.thirdPartyLogin(owner.activity.qqAuth
                .getTencent().getOpenId(), owner.activity.qqAuth
                .getTencent().getAccessToken(), TJrLoginTypeEnum.qq.type());
    }
}
