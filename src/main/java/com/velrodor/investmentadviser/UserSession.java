/*
 * Static fields shared process-wide. UpWebViewActivity's onCreate overwrites both on each launch.
 */
package com.velrodor.investmentadviser;

/**
 * 当前打开投顾页面的用户与资讯类型
 */
final class UserSession {

    static String uid;

    static String newsType;

    private UserSession() {
    }
}
