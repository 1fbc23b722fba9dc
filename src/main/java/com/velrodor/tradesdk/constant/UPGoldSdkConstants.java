/*
 * Collects the constants the SDK shares with its callers. These are exchange-type codes for
 * opening and closing long and short positions, transfer-direction codes, and broadcast action
 * names. Two nested holders give the login-status values and hold-type filter values.
 */
package com.velrodor.tradesdk.constant;

public class UPGoldSdkConstants {
    /**
     * The exchange types are four-digit codes carried as strings, so they are compared as text,
     * not as numbers.
     */
    public static final String TRADE_EXCHTYPE_OPENLONG = "4041";   // 开多
    public static final String TRADE_EXCHTYPE_OPENSHORT = "4042";  // 开空
    public static final String TRADE_EXCHTYPE_CLOSELONG = "4043";  // 平多
    public static final String TRADE_EXCHTYPE_CLOSESHORT = "4044"; // 平空

    public static final String TRADE_EXCHBAL_ACCWAY_IN = "1";  // 转入（入金）
    public static final String TRADE_EXCHBAL_ACCWAY_OUT = "2"; // 转出（出金）

    /**
     * Action names are plain strings, so a receiver must match them exactly.
     */
    public static final String ACTION_COOKIE_EXPIRED = "action_cookie_expired"; // Cookie过期
    public static final String ACTION_HEARTBEAT_SUCCESS = "action_heartbeat_success";   // 心跳成功
    public static final String ACTION_TRADE_EXIT = "action_trade_exit";     // 交易退出

    /**
     * 登录状态信息
     *
     */
    public class LoginStatus {
        /**
         * 已登录
         */
        public static final int UP_LOGIN = 0;

        /**
         * 未登录
         */
        public static final int UP_LOGOUT = 1;

        /**
         * 登录已过期
         */
        public static final int UP_LOGIN_EXPIRE = 2;
    }

    /**
     * Hold-type filter values: 0 asks for every position, 1 for long only and 2 for short only.
     */
    public class HoldType {
        public static final int UP_GOLD_HOLD_TYPE_ALL = 0;      // 所有持仓

        public static final int UP_GOLD_HOLD_TYPE_LONG = 1;     // 多头持仓

        public static final int UP_GOLD_HOLD_TYPE_SHORT = 2;    // 空头持仓
    }
}
