/*
 * Runs the login side of a gold-trading SDK against a remote login module. It requests and
 * verifies SMS codes, logs in, logs out, and queries account and linked-UID data. Each operation
 * builds a request from device identifiers, executes it synchronously through a shared
 * GoldLoginAgent, and folds transport failures, server codes and exceptions into one response
 * object carrying a code and a message. Verifying the SMS code stores a feature code that login
 * later sends. Login also depends on a CA certificate file that is downloaded on demand and
 * deleted when the server reports it expired. Login and logout update GoldUserSession for the
 * instance's mode.
 */
package com.velrodor.tradesdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.tormetra.network.android.TAFManager;
import com.tormetra.network.android.Response;
import com.tormetra.protocol.Trade.CacertReq;
import com.tormetra.protocol.Trade.GetUIDListReq;
import com.tormetra.protocol.Trade.GetUIDListRsp;
import com.tormetra.protocol.Trade.GoldLoginAgent;
import com.tormetra.protocol.Trade.GoldLoginReq;
import com.tormetra.protocol.Trade.GoldLoginRsp;
import com.tormetra.protocol.Trade.LoginSmsCodeRequestReq;
import com.tormetra.protocol.Trade.LoginSmsCodeRequestRsp;
import com.tormetra.protocol.Trade.LoginSmsCodeVerifyReq;
import com.tormetra.protocol.Trade.LoginSmsCodeVerifyRsp;
import com.tormetra.protocol.Trade.UserBaseInfoReq;
import com.tormetra.protocol.Trade.UserBaseInfoRsp;
import com.tormetra.protocol.Trade.openAccountInfoReq;
import com.tormetra.protocol.Trade.openAccountInfoRsp;
import com.velrodor.tradesdk.callback.UPGoldBaseResponse;
import com.velrodor.tradesdk.callback.UPGoldResponse;
import com.velrodor.tradesdk.constant.GoldConfig;
import com.velrodor.tradesdk.constant.RequestHelper;
import com.velrodor.tradesdk.constant.SdkKeyHolder;
import com.velrodor.tradesdk.moudle.UPGoldAccountInfo;
import com.velrodor.tradesdk.moudle.UPGoldUIDList;
import com.velrodor.tradesdk.moudle.UPGoldUser;
import com.velrodor.tradesdk.util.CertUtil;
import com.velrodor.tradesdk.util.CipherUtil;
import com.velrodor.tradesdk.util.DeviceUtil;
import com.velrodor.tradesdk.util.Logger;
import com.velrodor.tradesdk.util.PasswordUtil;

import java.io.InputStream;
import java.security.PublicKey;

/**
 * Every operation blocks on execute(), so callers need to run these methods off the main thread.
 */
final class GoldTradeManager {
    private static final String TAG = GoldTradeManager.class.getSimpleName();
    /**
     * One lazily created instance per mode; each holds its own agent, bound to the module that
     * RequestHelper returns for that mode.
     */
    private static GoldTradeManager normalInstance;
    private static GoldTradeManager testInstance;
    private Context context;
    private GoldLoginAgent loginAgent;
    private boolean testMode = false;

    /**
     * Creation is serialized on the class lock. The Context passed on the first call for a mode is
     * kept for that mode's lifetime, and contexts passed on later calls are ignored.
     */
    public static GoldTradeManager getInstance(Context context, boolean testMode) {
        synchronized (GoldTradeManager.class) {
            GoldTradeManager instance;
            if (testMode) {
                if (testInstance == null) {
                    testInstance = new GoldTradeManager(context, true);
                }

                instance = testInstance;
            } else {
                if (normalInstance == null) {
                    normalInstance = new GoldTradeManager(context, false);
                }

                instance = normalInstance;
            }

            return instance;
        }
    }

    private GoldTradeManager(Context context, boolean testMode) {
        this.context = context;
        // The agent is built once here, and every request method below reuses it.
        this.loginAgent = new GoldLoginAgent(this.context, RequestHelper.getLoginModule(testMode));
        this.testMode = testMode;
    }

    /**
     * Returns the PEM text from the first BEGIN CERTIFICATE marker to the end and also saves it as
     * cacert.pem. It returns an empty string on a transport failure, a non-zero _ret, or any
     * exception.
     */
    private String fetchCert() {
        String xCACert = "";
        CacertReq cacert = new CacertReq();
        cacert.guid = TAFManager.getGUIDString(this.context);
        cacert.xua = TAFManager.getXUA(this.context);
        cacert.mac = DeviceUtil.getMacAddress(this.context);
        cacert.startPos = 0L;
        cacert.certName = "cacert.pem";
        Response cacertRsp = this.loginAgent.newGetCacertRequest(cacert).execute();
        if (cacertRsp.isSuccess()) {
            if (((GoldLoginAgent.GetCacertResponse) cacertRsp.data)._ret == 0) {
                try {
                    String rawCert = new String(((GoldLoginAgent.GetCacertResponse) cacertRsp.data).rspBuff);
                    // If the marker is absent, indexOf gives -1 and substring throws. The catch
                    // below then logs it, the file is not saved, and the method returns the empty
                    // string.
                    xCACert = rawCert.substring(rawCert.indexOf("-----BEGIN CERTIFICATE-----"), rawCert.length());
                    SdkAccess.getInstance(this.context).saveFile(xCACert.getBytes(), "cacert.pem");
                } catch (Exception e) {
                    Logger.log(this.context, TAG, e);
                }
            }
        } else {
            Logger.log(this.context, TAG, cacertRsp.error);
        }

        return xCACert;
    }

    /**
     * The server is contacted with a heartbeat request. The local session for this mode is cleared
     * only when that call returns _ret 0; otherwise the session stays and the code is returned.
     */
    UPGoldBaseResponse goldTradeLogOut() {
        Logger.info(this.context, TAG, "goldTradeLogOut - Start");
        // Defaults to -90001 with the network-error message; these survive only when the transport
        // itself fails.
        int ret = -90001;
        String errMsg = "网络异常，请稍后重试";
        Response goldTradeRsp = this.loginAgent.newHeartBeatRequest(0).execute();
        if (goldTradeRsp.isSuccess()) {
            if (((GoldLoginAgent.HeartBeatResponse) goldTradeRsp.data)._ret == 0) {
                GoldUserSession.getInstance(this.context).logout(this.testMode);
                ret = 0;
                errMsg = "";
            } else {
                ret = ((GoldLoginAgent.HeartBeatResponse) goldTradeRsp.data)._ret;
                errMsg = "登出失败，请重试";
            }
        } else {
            Logger.log(this.context, TAG, goldTradeRsp.error);
        }

        Logger.info(this.context, TAG, "goldTradeLogOut - End");
        return new UPGoldBaseResponse(ret, errMsg);
    }

    /**
     * Result codes are 0 on success, the server's ret or _ret on rejection, -90001 on transport
     * failure, and -90002 on an exception.
     */
    UPGoldBaseResponse requestSMSCode(String phoneNumber) {
        Logger.info(this.context, TAG, "requestSMSCode - Start: phoneNumber = " + phoneNumber);
        int ret = -90001;
        String errMsg = "网络异常，请稍后重试";
        LoginSmsCodeRequestReq smsCodeReq = new LoginSmsCodeRequestReq();
        smsCodeReq.phoneNumber = phoneNumber;
        smsCodeReq.phoneMac = DeviceUtil.getMacAddress(this.context);
        smsCodeReq.smsReqType = 2;
        smsCodeReq.guid = TAFManager.getGUIDString(this.context);
        smsCodeReq.xua = TAFManager.getXUA(this.context);

        try {
            Response goldTradeRsp = this.loginAgent.newGetSmsCodeRequest(smsCodeReq).execute();
            if (goldTradeRsp.isSuccess()) {
                // Taken before the _ret check, so the inner message can serve as error text even
                // when the outer call failed.
                LoginSmsCodeRequestRsp smsCodeRsp = ((GoldLoginAgent.GetSmsCodeResponse) goldTradeRsp.data).rsp;
                if (((GoldLoginAgent.GetSmsCodeResponse) goldTradeRsp.data)._ret == 0) {
                    if (smsCodeRsp.ret == 0) {
                        ret = 0;
                        errMsg = "";
                    } else {
                        ret = smsCodeRsp.ret;
                        errMsg = MessageUtil.convert(smsCodeRsp.msg);
                    }
                } else {
                    ret = ((GoldLoginAgent.GetSmsCodeResponse) goldTradeRsp.data)._ret;
                    // Falls back to a generic message when the inner response carries no text.
                    if (TextUtils.isEmpty(smsCodeRsp.msg)) {
                        errMsg = "操作失败，请重试";
                    } else {
                        errMsg = MessageUtil.convert(smsCodeRsp.msg);
                    }
                }
            } else {
                Logger.log(this.context, TAG, goldTradeRsp.error);
            }
        } catch (Exception e) {
            ret = -90002;
            errMsg = "操作失败，请重试";
            Logger.log(this.context, TAG, e);
        }

        Logger.info(this.context, TAG, "requestSMSCode - End: phoneNumber = " + phoneNumber);
        return new UPGoldBaseResponse(ret, errMsg);
    }

    /**
     * Uses the same code scheme as requestSMSCode. On success the server's feature code is stored,
     * and that stored value is what goldTradeLogin sends as loginReq.code.
     */
    UPGoldBaseResponse verifySMSCode(String phoneNumber, String smsCode) {
        Logger.info(this.context, TAG, "verifySMSCode - Start: phoneNumber = " + phoneNumber);
        int ret = -90001;
        String errMsg = "网络异常，请稍后重试";
        LoginSmsCodeVerifyReq smsCodeReq = new LoginSmsCodeVerifyReq();
        smsCodeReq.phoneNumber = phoneNumber;
        smsCodeReq.phoneMac = DeviceUtil.getMacAddress(this.context);
        smsCodeReq.smsCode = smsCode;
        smsCodeReq.smsReqType = 2;
        smsCodeReq.guid = TAFManager.getGUIDString(this.context);
        smsCodeReq.xua = TAFManager.getXUA(this.context);

        try {
            Response goldTradeRsp = this.loginAgent.newVerifySmsCodeRequest(smsCodeReq).execute();
            if (goldTradeRsp.isSuccess()) {
                LoginSmsCodeVerifyRsp smsCodeRsp = ((GoldLoginAgent.VerifySmsCodeResponse) goldTradeRsp.data).rsp;
                if (((GoldLoginAgent.VerifySmsCodeResponse) goldTradeRsp.data)._ret == 0) {
                    if (smsCodeRsp.ret == 0) {
                        // Must run before goldTradeLogin whenever
                        // GoldConfig.isFeatureCodeRequired() is true, or login stops with -10002.
                        SdkAccess.getInstance(this.context).setFeatureCode(smsCodeRsp.featureCode);
                        ret = 0;
                        errMsg = "";
                    } else {
                        ret = smsCodeRsp.ret;
                        errMsg = MessageUtil.convert(smsCodeRsp.msg);
                    }
                } else {
                    ret = ((GoldLoginAgent.VerifySmsCodeResponse) goldTradeRsp.data)._ret;
                    if (TextUtils.isEmpty(smsCodeRsp.msg)) {
                        errMsg = "短信验证失败";
                    } else {
                        errMsg = MessageUtil.convert(smsCodeRsp.msg);
                    }
                }
            } else {
                Logger.log(this.context, TAG, goldTradeRsp.error);
            }
        } catch (Exception e) {
            ret = -90002;
            errMsg = "短信验证失败";
            Logger.log(this.context, TAG, e);
        }

        Logger.info(this.context, TAG, "verifySMSCode - End: phoneNumber = " + phoneNumber);
        return new UPGoldBaseResponse(ret, errMsg);
    }

    /**
     * Returns the user and opens a session on success. Other outcomes are -10000 (no certificate),
     * -10002 (no feature code), -10001 (certificate still expired after the retry), -90001
     * (transport), -90002 (exception), or the server's own codes.
     */
    UPGoldResponse<UPGoldUser> goldTradeLogin(String userAccount, String userPwd, String upId) {
        Logger.info(this.context, TAG, "goldTradeLogin - Start: userAccount = " + userAccount);
        int ret = -90001;
        String errMsg = "网络异常，请稍后重试";
        UPGoldUser result = null;

        // A second attempt is made with a freshly downloaded certificate when the server reports it expired.
        for (int i = 0; i < 2; ++i) {
            // Uses the saved cacert.pem first and downloads only when it is empty. After a ret 43
            // the file has been deleted, so the second pass always fetches a new one.
            String cert = SdkAccess.getInstance(this.context).readFile("cacert.pem");
            if (TextUtils.isEmpty(cert)) {
                cert = this.fetchCert();
            }

            if (TextUtils.isEmpty(cert)) {
                Logger.info(this.context, TAG, "goldTradeLogin - cert errMsg.");
                ret = -10000;
                errMsg = "证书下载失败，请重试";
                return new UPGoldResponse<>(ret, null, errMsg);
            }

            String featureCode = "";

            byte[] encrypted;
            try {
                // A failure to read the feature code is only logged; the empty-value check below
                // decides whether login may continue.
                featureCode = SdkAccess.getInstance(this.context).getFeatureCode();
            } catch (Exception e) {
                Logger.log(this.context, TAG, e);
            }

            if (TextUtils.isEmpty(featureCode) && GoldConfig.isFeatureCodeRequired()) {
                Logger.info(this.context, TAG, "goldTradeLogin - featureCode errMsg.");
                ret = -10002;
                errMsg = "未验证手机号码";
                return new UPGoldResponse<>(ret, null, errMsg);
            }

            GoldLoginReq loginReq = new GoldLoginReq();
            // The same SdkKeyHolder.key sent here is used below to decrypt the response body when
            // it is flagged as encrypted.
            loginReq.seck = SdkKeyHolder.key;
            loginReq.code = featureCode;
            loginReq.serNo = RequestHelper.nextRequestSerNo();
            loginReq.acctNo = userAccount;
            // Only the encrypted form of the password goes into the request; the plain userPwd is
            // kept in UPGoldUser after success.
            loginReq.tradePwd = PasswordUtil.encrypt(userPwd, null);

            try {
                // The public key is read from the file named cacert.pem. If it cannot be opened or
                // parsed, the exception lands in the catch below as -90002.
                InputStream in = this.context.openFileInput("cacert.pem");
                PublicKey pk = CertUtil.getPublicKey(in);
                UserBaseInfoReq userBaseInfoReq = TradeRequestHelper.buildUserBaseInfoReq(this.context, 5003);
                userBaseInfoReq.upId = upId;
                // The serialized login request is encrypted with the certificate's public key and
                // sent together with the base info built for 5003, with upId filled in.
                Response goldLoginRsp = this.loginAgent.newLoginRequest(userBaseInfoReq, CertUtil.encrypt(loginReq.toByteArray(), pk)).execute();
                if (goldLoginRsp.isSuccess()) {
                    UserBaseInfoRsp loginRsp = ((GoldLoginAgent.LoginResponse) goldLoginRsp.data).rspBase;
                    // Decrypts only when the encrypted flag is 1; any other value uses the buffer
                    // as it is.
                    if (loginRsp.encrypted == 1) {
                        encrypted = CipherUtil.decrypt(((GoldLoginAgent.LoginResponse) goldLoginRsp.data).rspBuff, SdkKeyHolder.key);
                    } else {
                        encrypted = ((GoldLoginAgent.LoginResponse) goldLoginRsp.data).rspBuff;
                    }

                    GoldLoginRsp goldLoginRsp1 = new GoldLoginRsp();
                    // An empty or null body leaves goldLoginRsp1 at its defaults, so its ret and
                    // msg come from the GoldLoginRsp constructor.
                    if (encrypted != null && encrypted.length > 0) {
                        goldLoginRsp1.readFromBytes(encrypted);
                    }

                    if (((GoldLoginAgent.LoginResponse) goldLoginRsp.data)._ret == 0) {
                        if (goldLoginRsp1.ret == 0) {
                            UPGoldUser user = new UPGoldUser(userAccount, userPwd, goldLoginRsp1.userName);
                            // Stores the cookie from the base response and the session id from the
                            // decoded body, under this instance's mode.
                            GoldUserSession.getInstance(this.context).login(this.context, user, loginRsp.cookie, goldLoginRsp1.seId, this.testMode);
                            ret = 0;
                            errMsg = null;
                            result = user;
                        } else if (goldLoginRsp1.ret == 43) {
                            // Trace: pass 1 gets ret 43, deletes the file, sets -10001 and
                            // continues. Pass 2 reads an empty file and calls fetchCert. If that
                            // pass also gets 43, the loop ends with -10001, an empty message, and
                            // a null user.
                            CertUtil.deleteFile(this.context, "cacert.pem");
                            Logger.info(this.context, TAG, "goldTradeLogin - cert expired.");
                            ret = -10001;
                            errMsg = "";
                            continue;
                        } else {
                            ret = goldLoginRsp1.ret;
                            errMsg = MessageUtil.convert(goldLoginRsp1.msg);
                        }
                    } else {
                        ret = ((GoldLoginAgent.LoginResponse) goldLoginRsp.data)._ret;
                        if (TextUtils.isEmpty(goldLoginRsp1.msg)) {
                            errMsg = "登录失败，请重试";
                        } else {
                            errMsg = MessageUtil.convert(goldLoginRsp1.msg);
                        }
                    }
                } else {
                    // Reset explicitly because a first pass ending in ret 43 may have left -10001
                    // in ret.
                    ret = -90001;
                    errMsg = "网络异常，请稍后重试";
                    Logger.log(this.context, TAG, goldLoginRsp.error);
                }
            } catch (Exception e) {
                // An exception here also ends the loop; only ret 43 leads to a second attempt.
                ret = -90002;
                errMsg = "登录失败，请重试";
                Logger.log(this.context, TAG, e);
            }
            // Every outcome except ret 43 reaches this break, so there is at most one retry.
            break;
        }

        Logger.info(this.context, TAG, "goldTradeLogin - End: userAccount = " + userAccount);
        return new UPGoldResponse<>(ret, result, errMsg);
    }

    /**
     * On _ret 0 it copies bank account, bank code, phone number and real name into a new
     * UPGoldAccountInfo. Otherwise result stays null and a code is returned, following the same
     * scheme as the other calls.
     */
    UPGoldResponse queryGoldAccountInfo(String accNo) {
        Logger.info(this.context, TAG, "queryGoldAccountInfo - Start: account = " + accNo);
        int ret = -90001;
        String errMsg = "网络异常，请稍后重试";
        UPGoldAccountInfo result = null;
        openAccountInfoReq accountInfoReq = new openAccountInfoReq();
        accountInfoReq.acctNo = accNo;
        accountInfoReq.xua = TAFManager.getXUA(this.context);
        accountInfoReq.guid = TAFManager.getGUIDString(this.context);

        try {
            Response accountInfoRsp = this.loginAgent.newGetOpenAccountInfoRequest(accountInfoReq).execute();
            if (accountInfoRsp.isSuccess()) {
                if (((GoldLoginAgent.GetOpenAccountInfoResponse) accountInfoRsp.data)._ret == 0) {
                    openAccountInfoRsp infoRsp = ((GoldLoginAgent.GetOpenAccountInfoResponse) accountInfoRsp.data).rsp;
                    result = new UPGoldAccountInfo();
                    result.setBankAccount(infoRsp.bankAccount);
                    result.setBankCode(infoRsp.bankCode);
                    result.setPhoneNumber(infoRsp.phoneNumber);
                    result.setUserRealName(infoRsp.userRealName);
                    ret = 0;
                    errMsg = "";
                } else {
                    ret = ((GoldLoginAgent.GetOpenAccountInfoResponse) accountInfoRsp.data)._ret;
                    errMsg = "查询开户信息失败";
                }
            } else {
                Logger.log(this.context, TAG, accountInfoRsp.error);
            }
        } catch (Exception e) {
            ret = -90002;
            errMsg = "查询开户信息失败";
            Logger.log(this.context, TAG, e);
        }

        Logger.info(this.context, TAG, "queryGoldAccountInfo - End: account = " + accNo);
        return new UPGoldResponse<>(ret, result, errMsg);
    }

    /**
     * Builds a UPGoldUIDList for upId from the server's goldList. Failures leave result null and
     * return -90001, the server _ret, or -90002.
     */
    UPGoldResponse queryGoldUIDList(String upId) {
        Logger.info(this.context, TAG, "queryGoldUIDList - Start: upId = " + upId);
        int ret = -90001;
        String errMsg = "网络异常，请稍后重试";
        UPGoldUIDList result = null;
        GetUIDListReq accountInfoReq = new GetUIDListReq();
        accountInfoReq.upId = upId;
        accountInfoReq.xua = TAFManager.getXUA(this.context);
        accountInfoReq.guid = TAFManager.getGUIDString(this.context);

        try {
            Response accountInfoRsp = this.loginAgent.newGetUidListRequest(accountInfoReq).execute();
            if (accountInfoRsp.isSuccess()) {
                if (((GoldLoginAgent.GetUidListResponse) accountInfoRsp.data)._ret == 0) {
                    GetUIDListRsp infoRsp = ((GoldLoginAgent.GetUidListResponse) accountInfoRsp.data).rspGoldCode;
                    result = new UPGoldUIDList();
                    result.upId = upId;
                    // A null or empty goldList still counts as success and returns a list object
                    // with no added entries.
                    if (infoRsp.goldList != null && infoRsp.goldList.length > 0) {
                        // Walks the array from the end and skips values already present, so the
                        // result is reversed and duplicate-free. For example, [A, B, A] visits A
                        // (added), B (added), then A (skipped), giving [A, B].
                        for (int i = infoRsp.goldList.length - 1; i >= 0; --i) {
                            if (!result.goldList.contains(infoRsp.goldList[i])) {
                                result.goldList.add(infoRsp.goldList[i]);
                            }
                        }
                    }

                    ret = 0;
                    errMsg = "";
                } else {
                    ret = ((GoldLoginAgent.GetUidListResponse) accountInfoRsp.data)._ret;
                    errMsg = "查询关联账号信息失败";
                }
            } else {
                Logger.log(this.context, TAG, accountInfoRsp.error);
            }
        } catch (Exception e) {
            ret = -90002;
            errMsg = "查询关联账号信息失败";
            Logger.log(this.context, TAG, e);
        }

        Logger.info(this.context, TAG, "queryGoldAccountInfo - End: upId = " + upId);
        return new UPGoldResponse<>(ret, result, errMsg);
    }
}
