/*
 * Names the numeric status codes in replies, from 200 for success to 90000 for an expired token,
 * with 800 to 908 for websocket replies. Each static isX helper compares a raw int with exactly
 * one constant's code, so an unlisted code makes all of them false rather than failing.
 */
package com.lorvario.weipan.entity;

/**
 * 标准号码
 */
public enum WeipanReturnCodeEnum {

    success(200),

    tokenExpired(90000),

    holiday(90001),

    socket(50000),

    tjrSessionExpired(40008),

    //websocket定制字段
    webSocketLogin(908),

    webSocketRegister(907),

    webSocketRecharge(906),// 充值

    webSocketGetUrl(800),// 获取地址

    webSocketGetHtml(801);

    private int code;

    WeipanReturnCodeEnum(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }

    public static boolean isSuccess(int code) {
        return WeipanReturnCodeEnum.success.code() == code;
    }

    public static boolean isTokenExpired(int code) {
        return WeipanReturnCodeEnum.tokenExpired.code() == code;
    }

    /**
     * True for code 908 only; the reply body is not inspected here, and isRegisterSuccess below
     * likewise checks only 907.
     */
    public static boolean isLoginSuccess(int code) {
        return WeipanReturnCodeEnum.webSocketLogin.code() == code;
    }

    public static boolean isRegisterSuccess(int code) {
        return WeipanReturnCodeEnum.webSocketRegister.code() == code;
    }


    public static boolean isGetUrl(int code) {
        return WeipanReturnCodeEnum.webSocketGetUrl.code() == code;
    }

    public static boolean isGetHtml(int code) {
        return WeipanReturnCodeEnum.webSocketGetHtml.code() == code;
    }

    public static boolean isRechargeSuccess(int code) {
        return WeipanReturnCodeEnum.webSocketRecharge.code() == code;
    }

    public static boolean isHoliday(int code) {
        return WeipanReturnCodeEnum.holiday.code() == code;
    }
}
