/*
 * Holds one eagerly made, process-wide pair of strings, user id and gold account, which setUser
 * replaces together.
 */
package com.velrodor.bussiness.gold.account.session;

/**
 * The user the account opening works for: the host app hands in its signed-in user's id and, when
 * the user already has one, the gold account. Empty until then (a new user starting at step 1).
 */
public class GoldAccountSession {
    private static final GoldAccountSession INSTANCE = new GoldAccountSession();
    private String userId = "";
    private String goldAccount = "";

    private GoldAccountSession() {
    }

    public static GoldAccountSession getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return userId;
    }

    public String getGoldAccount() {
        return goldAccount;
    }

    /** Called by the host app; null values count as empty. */
    public void setUser(String userId, String goldAccount) {
        // Null is stored as empty, so readers never see null and can test with isEmpty.
        this.userId = userId == null ? "" : userId;
        this.goldAccount = goldAccount == null ? "" : goldAccount;
    }
}
