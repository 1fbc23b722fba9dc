/*
 * Wraps the Gold account-opening steps for one user account around the WebDataManager singleton.
 * The constructor builds one base request from device and client identifiers plus the account, and
 * every server call except queryTradeDate reuses it. The validating methods check the input
 * locally first. On failure they log a warning and call the matching GoldAccountCallback method
 * with result -1 and a message; otherwise they forward the base request, the data and the
 * callback. The callback is held weakly and read at call time, so once it is collected, local
 * failures are silently dropped and forwarded calls receive null.
 */
package com.velrodor.sdk.account.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tormetra.network.android.TAFManager;
import com.velrodor.sdk.b.a.model.GoldAccountInfo;
import com.velrodor.sdk.b.a.protocol.AccountHistoryRequest;
import com.tormetra.network.android.AppUtils;
import com.velrodor.sdk.log.FileLog;

import java.lang.ref.WeakReference;

/**
 * 用于用户 GOLD 开户的身份认证信息，银行卡认证信息的提交及认证操作的封装
 *
 */
public class GoldAccountManager {

    /**
     * Shared by every base-request call and never replaced, so any change to its fields reaches
     * all requests that follow.
     */
    private final AccountHistoryRequest baseRequest = new AccountHistoryRequest();
    /**
     * Application context rather than the caller's, so the manager does not hold an activity; used
     * for identifiers and log output.
     */
    private Context context = null;
    /**
     * Weak so the manager does not keep the caller alive; get() returns null after collection, and
     * that null is what gets forwarded.
     */
    private WeakReference<GoldAccountCallback> callbackRef = null;

    /**
     * 构造函数,需要传入一个实现{@link GoldAccountCallback}接口的类引用作为回调
     *
     * @param aContext  引用的上下文
     * @param callback  需要一个实现{@link GoldAccountCallback}接口的类引用作为回调
     * @param account   用户账号
     */
    public GoldAccountManager(Context aContext, GoldAccountCallback callback, String account) {
        // Each new manager re-initialises the shared WebDataManager with the application context
        // before any request method can use it.
        WebDataManager.getInstance().init(aContext.getApplicationContext());
        context = aContext.getApplicationContext();

        // Only the reference is weak; the caller must keep its own strong reference to go on
        // receiving results.
        callbackRef = new WeakReference<GoldAccountCallback>(callback);
        // Must come after the context assignment, because initBaseRequest reads context to fetch
        // the identifiers.
        initBaseRequest(account);
    }

    /**
     * 该方法用于初始化 gold 账户申请的基类参数对象
     */
    private void initBaseRequest(String userAccount) {
        // Identifiers come from TAFManager and AppUtils for this device.
        baseRequest.xua = TAFManager.getXUA(context);
        // Both extra fields are sent as empty strings, and sessionId keeps its empty default from
        // AccountHistoryRequest.
        baseRequest.clientExtra2 = "";
        baseRequest.clientExtra1 = "";
        baseRequest.guid = TAFManager.getGUIDString(context);
        baseRequest.deviceId = AppUtils.getDeviceId(context);
        baseRequest.userAccount = userAccount;
    }

    /**
     * 该方法用于查询用户的开户历史记录
     */
    public void queryAccountHistory() {
        // Sends only the base request, with no local check first.
        WebDataManager.getInstance().queryAccountHistory(baseRequest, callbackRef.get());
    }

    /**
     * 保存风险评分（开户流程）
     *
     * @param riskScore 风险评分
     */
    public void saveRiskScore(int riskScore) {
        // Unlike the other requests, no callback is passed along with this call.
        WebDataManager.getInstance().saveRiskScore(baseRequest, riskScore);
    }

    /**
     * 该方法用于获取指定时间段内的交易日期
     *
     * @param startDate 起始日期的毫秒数
     * @param offsetDay 从起始日期开始到结束日期的天数偏移量
     */
    public void queryTradeDate(long startDate, int offsetDay) {
        // startDate is milliseconds and offsetDay a day count from it; the base request is not
        // sent with this query.
        WebDataManager.getInstance().queryTradeDate(startDate, offsetDay, callbackRef.get());
    }

    /**
     * 上传用户的身份证信息
     *
     * @param idInfo 用户开户中身份证信息
     */
    public void uploadIdCardInfo(GoldAccountInfo idInfo) {
        // Requires both idNumber and idName to be non-empty; a null idInfo or a null idCardInfo
        // throws NullPointerException here.
        if (!idInfo.idCardInfo.isComplete()) {
            FileLog.warn(context, "UPGoldAccountManager", "Invalid ID information");
            // Read once so the null check and the call use the same reference.
            GoldAccountCallback callback = callbackRef.get();
            if (callback != null) {
                // A local validation failure is reported through the verify callback with result -1.
                callback.onIDCardInfoVerifyComplete(-1, idInfo, "无效的身份证信息");
            }
        } else {
            WebDataManager.getInstance().verifyIdCardInfo(baseRequest, idInfo, callbackRef.get());
        }
    }

    /**
     * 上传用户的照片信息
     *
     * @param idBitmaps 身份证图片，为一个长度为2的数组
     */
    public void uploadIdCardImage(Bitmap[] idBitmaps) {
        // Exactly two non-null bitmaps pass: a null array, length 1 or 3, or either element null
        // all take the failure path.
        if (idBitmaps == null || idBitmaps.length != 2 || idBitmaps[0] == null || idBitmaps[1] == null) {
            FileLog.warn(context, "UPGoldAccountManager", "uploadIDCardImage - picBitmaps error!");
            GoldAccountCallback callback = callbackRef.get();
            if (callback != null) {
                // The failure reports null as the info, unlike the other checks, which hand back
                // the caller's object.
                callback.onIDCardImageUploadComplete(-1, null, "照片错误");
            }
        } else {
            // The array is forwarded as is, without copying or recycling the bitmaps.
            WebDataManager.getInstance().uploadIdCardImages(baseRequest, idBitmaps, callbackRef.get());
        }
    }

    /**
     * 该方法用于修改开户中的个人用户身份证信息
     */
    public void modifyIdCardInfo(GoldAccountInfo goldAccount) {
        // Lighter than the upload check: only idName must be non-empty, so a modification with an
        // empty idNumber is still sent.
        if (TextUtils.isEmpty(goldAccount.idCardInfo.idName)) {
            FileLog.warn(context, "UPGoldAccountManager", "Invalid ID information");
            GoldAccountCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onIDCardInfoModifyComplete(-1, goldAccount, "无效的身份证信息");
            }
        } else {
            WebDataManager.getInstance().modifyIdCardInfo(baseRequest, goldAccount, callbackRef.get());
        }
    }

    /**
     * 验证用户的银行卡信息
     *
     * @param goldAccount   银行卡信息
     */
    public void verifyBankCard(GoldAccountInfo goldAccount) {
        // Passes only when bankCardNo and bankName are both non-empty; this callback carries no
        // info object, only the code and the message.
        if (!goldAccount.isBankCardValid()) {
            FileLog.warn(context, "UPGoldAccountManager", "Invalid bank card info");
            GoldAccountCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onVerifyBankCardSmsComplete(-1, "无效的银行卡信息");
            }
        } else {
            // Valid card data goes to WebDataManager.openAccount together with the whole
            // GoldAccountInfo.
            WebDataManager.getInstance().openAccount(baseRequest, goldAccount, callbackRef.get());
        }
    }

    /**
     * 该方法用于设置 Gold 账号操作密码
     *
     * @param goldAccount 开户中信息，里面需要含有密码信息
     */
    public void setAccountPassword(GoldAccountInfo goldAccount) {
        // A null or empty password fails locally and reports an empty message string.
        if (TextUtils.isEmpty(goldAccount.password) || TextUtils.isEmpty(goldAccount.password)) {
            GoldAccountCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onSetAccountPasswordComplete(-1, "", "无效密码");
            }
        } else {
            WebDataManager.getInstance().setAccountPassword(baseRequest, goldAccount, callbackRef.get());
        }
    }

    /**
     * 申请兑货
     *
     * @param goldAccount   开户中信息
     */
    public void openExchangeBalance(GoldAccountInfo goldAccount) {
        // No local validation is done before forwarding.
        WebDataManager.getInstance().openGoldAccountExchangeBalance(baseRequest, goldAccount, callbackRef.get());
    }
}
