/*
 * Decides from the shared session whether the user already has a gold account.
 */
package com.velrodor.bussiness.gold.account.util;

import android.text.TextUtils;

import com.velrodor.bussiness.gold.account.session.GoldAccountSession;

/**
 * Where the user stands in the account opening.
 */
public class AccountStatus {

    /** True once the session holds a gold account, so opening another one is not offered. */
    public static boolean isAccountOpened() {
        // An empty account string, the session's starting value, counts as not opened.
        return !TextUtils.isEmpty(GoldAccountSession.getInstance().getGoldAccount());
    }
}
