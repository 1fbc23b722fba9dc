/*
 * Holds the logged-in trading user, account type, token and login state as one shared session, and
 * ties their lifetime to the heartbeat. login stores the credentials, sets state 0 and starts the
 * heartbeat with this session as listener; logout clears them and stops it. The heartbeat
 * callbacks send app-wide broadcasts through the stored application context and reset the state to
 * expired or logged out.
 */
package com.velrodor.tradesdk.core;

import android.content.Context;
import android.content.Intent;

import com.velrodor.tradesdk.moudle.UPGoldUser;

/**
 * 贵金属交易用户状态管理类
 *
 */
class GoldUserSession implements HeartBeatManager.HeartBeatListener {
    /**
     * Replaced on every getInstance call; the heartbeat callbacks need it, so getInstance must run
     * before any of them fire.
     */
    private static Context appContext = null;

    private UPGoldUser user = new UPGoldUser();
    private String token;
    private int loginState = 1;  // 1:未登录 2:登录过期 0:登录成功
    private int accountType;  // 记录登录的账号类型

    private GoldUserSession() {}

    public static GoldUserSession getInstance(Context context) {
        appContext = context.getApplicationContext();
        return SingletonHolder.instance;
    }

    public UPGoldUser getUser() {
        synchronized (user) {
            return user.clone();
        }
    }

    /**
     * The listener is registered before start so that callbacks from this heartbeat reach this
     * session.
     */
    void login(Context context, UPGoldUser user, int accountType, String token, boolean flagged) {
        synchronized (this.user) {
            this.user = user.clone();
            this.accountType = accountType;
            this.token = token;
            loginState = 0;
        }
        // 启动心跳
        HeartBeatManager.getInstance().setListener(this);
        HeartBeatManager.getInstance().start(context, accountType, flagged);
    }

    int getLoginState() {
        synchronized (this.user) {
            return loginState;
        }
    }

    int getAccountType() {
        synchronized (user) {
            return accountType;
        }
    }

    String getToken() {
        synchronized (user) {
            return token;
        }
    }

    void logout(boolean flagged) {
        synchronized (user) {
            accountType = 0;
            token = "";
            loginState = 1;
        }
        // 停止心跳
        HeartBeatManager.getInstance().stop(flagged);
    }

    @Override
    public void onSuccess(boolean flagged) {
        appContext.sendBroadcast(new Intent("action_heartbeat_success"));
    }

    @Override
    public void onFailure(boolean flagged) {
        appContext.sendBroadcast(new Intent("action_cookie_expired"));
        synchronized (user) {
            accountType = 0;
            token = "";
            loginState = 2;
        }
    }

    @Override
    public void onStopped(boolean flagged) {
        appContext.sendBroadcast(new Intent("action_trade_exit"));
        synchronized (user) {
            accountType = 0;
            token = "";
            loginState = 1;
        }
    }

    /**
     * The instance is created on the first getInstance call, through the holder class.
     */
    private static class SingletonHolder {
        static GoldUserSession instance = new GoldUserSession();
    }

}
