package com.velrodor.sdk.account.web;

import com.velrodor.sdk.b.a.base.CallbackBase;
import com.velrodor.sdk.b.a.model.GoldAccountInfo;

/**
 * Gold 开户资料提交相关接口定义类
 *
 */
public interface GoldAccountCallback extends CallbackBase {

    /**
     * 该方法用于获取交易日期完成后的回调
     *
     * @param result    表示请求的结果
     * @param date      日期字符串
     * @param errMsg    错误信息
     */
    void onTradeDateReqComplete(int result, String date, String errMsg);

    /**
     * 该方法用于验证身份证信息提交完成后的回调
     *
     * @param result    表示请求的结果
     * @param info      结果存储的地方
     * @param errMsg    错误信息
     */
    void onIDCardInfoVerifyComplete(int result, GoldAccountInfo info, String errMsg);

    /**
     * 该方法用于身份证信息修改完成后的回调
     *
     * @param result    表示请求的结果
     * @param info      结果存储的地方
     * @param errMsg    错误信息
     */
    void onIDCardInfoModifyComplete(int result, GoldAccountInfo info, String errMsg);

    /**
     * 该方法用于身份证图片上传完成后的回调
     *
     * @param result    表示请求的结果
     * @param info      结果存储的地方
     * @param errMsg    错误信息
     */
    void onIDCardImageUploadComplete(int result, GoldAccountInfo info, String errMsg);

    /**
     * 该方法用于申请兑货完成后的回调
     *
     * @param result    表示请求的结果
     * @param info      结果存储的地方
     * @param errMsg    错误信息
     */
    void onOpenGoldAccountExchBalComplete(int result, GoldAccountInfo info, String errMsg);

    /**
     * 该方法用于设置 Gold 密码操作后的回调
     *
     * @param result    表示请求的结果
     * @param message   返回消息
     * @param errMsg    错误信息
     */
    void onSetAccountPasswordComplete(int result, String message, String errMsg);

    /**
     * 该方法用于银行卡验证完成后的回调
     *
     * @param result    表示请求的结果
     * @param errMsg    错误信息
     */
    void onVerifyBankCardSmsComplete(int result, String errMsg);

    /**
     * 该方法用于获取用户开户历史信息完成后的回调
     *
     * @param result    表示请求的结果
     * @param info      结果存储的地方
     * @param errMsg    错误信息
     */
    void onAccountHistoryReqComplete(int result, GoldAccountInfo info, String errMsg);
}
