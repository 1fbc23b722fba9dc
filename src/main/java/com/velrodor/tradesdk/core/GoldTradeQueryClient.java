/*
 * Sends gold market, risk, trade and query requests through a GoldTradeQueryAgent and folds every
 * outcome into a UPGoldResponse of code, data and message. Each call builds a request (through
 * TradeRequestHelper for the login-bound calls) and runs it. It decrypts the reply body when the
 * header says so, parses it, and then picks the code: the server's _ret, -90001 when the call
 * itself fails, -90002 on any thrown exception, or -90003 when no request can be built. The client
 * keeps no per-call state; its only shared state is the two singletons and the agent each one
 * owns.
 */
package com.velrodor.tradesdk.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tormetra.network.android.TAFManager;
import com.tormetra.network.android.Response;
import com.tormetra.protocol.Trade.CommQueryTradeReq;
import com.tormetra.protocol.Trade.GetGoldInfo;
import com.tormetra.protocol.Trade.GetGoldReq;
import com.tormetra.protocol.Trade.GetGoldRsp;
import com.tormetra.protocol.Trade.GoldRiskReq;
import com.tormetra.protocol.Trade.GoldTradeQueryAgent;
import com.tormetra.protocol.Trade.UserBaseInfoReq;
import com.velrodor.tradesdk.callback.UPGoldResponse;
import com.velrodor.tradesdk.constant.RequestHelper;
import com.velrodor.tradesdk.constant.SdkKeyHolder;
import com.velrodor.tradesdk.util.CipherUtil;
import com.velrodor.tradesdk.util.DeviceUtil;
import com.velrodor.tradesdk.util.Logger;

import java.util.ArrayList;

/**
 * 贵金属交易接口
 *
 */
final class GoldTradeQueryClient {

    /**
     * Log tag shared by every start and end line below.
     */
    private static String TAG = GoldTradeQueryClient.class.getSimpleName();

    private Context appContext;

    /**
     * One instance per flagged value; both fields are written only inside the synchronized
     * getInstance.
     */
    private static GoldTradeQueryClient sInstance;
    private static GoldTradeQueryClient sFlaggedInstance;

    /**
     * Every request below is created from this agent, so it fixes which module all of an
     * instance's calls reach.
     */
    private GoldTradeQueryAgent agent;

    /**
     * context must be non-null, since getApplicationContext is called on it at once.
     */
    private GoldTradeQueryClient(Context context, boolean flagged) {
        appContext = context.getApplicationContext();
        // The agent is built from the caller's context, while appContext keeps only the
        // application context. The flagged value picks which trade query module the agent talks
        // to.
        agent = new GoldTradeQueryAgent(context, RequestHelper.getTradeQueryModule(flagged));
    }

    /**
     * 获取GoldTradeQueryClient类的对象
     *
     * @param context Activity或Application的context对象
     * @param flagged true 与 false 各自对应一个单例
     * @return 返回 GoldTradeQueryClient的单例对象
     */
    public synchronized static GoldTradeQueryClient getInstance(Context context, boolean flagged) {
        // Each flagged value has its own lazily created singleton. The context passed on later
        // calls is ignored once that instance exists.
        if (flagged) {
            if (sFlaggedInstance == null) {
                sFlaggedInstance = new GoldTradeQueryClient(context, flagged);
            }
            return sFlaggedInstance;
        } else if (sInstance == null) {
            // The unflagged instance is created on first request and is never replaced afterwards.
            sInstance = new GoldTradeQueryClient(context, flagged);
        }
        return sInstance;
    }

    /**
     * 查询市场信息
     *
     * @return UPGoldResponse, 结果为市场信息列表
     */
    UPGoldResponse queryGoldInfo() {
        // Needs no login: unlike the other calls it never goes through TradeRequestHelper and
        // never returns -90003.
        Logger.log(appContext, TAG, "queryGoldInfo - Start:");
        int retCode = 0;
        String errMsg = "";
        ArrayList resultList = null;
        GetGoldReq request = new GetGoldReq();
        // The header identifies the device; xua and guid come from TAFManager.
        request.xua = TAFManager.getXUA(appContext);
        request.guid = TAFManager.getGUIDString(appContext);
        // DeviceUtil.getMacAddress returns the Android id, so the mac field carries that id.
        request.mac = DeviceUtil.getMacAddress(appContext);
        GoldTradeQueryAgent.GetGoldInfoRequest infoRequest = agent.newGetGoldInfoRequest(request);
        try {
            Response result = infoRequest.execute();
            if (result.isSuccess()) {
                // If data is not this response type, or if rsp or rspComm is null below, the
                // exception is caught and the result becomes -90002.
                GoldTradeQueryAgent.GetGoldInfoResponse response = (GoldTradeQueryAgent.GetGoldInfoResponse) result.data;
                if (response._ret == 0) {
                    GetGoldRsp pRsp = response.rsp;
                    // resultList stays null when the list is null or empty, so callers get null
                    // rather than an empty list.
                    if (pRsp.vList != null && pRsp.vList.length > 0) {
                        resultList = new ArrayList<>();
                        for (GetGoldInfo list : pRsp.vList) {
                            // Each entry is converted by GoldDataConverter in server order; the
                            // list is raw-typed, so its elements are whatever that converter
                            // returns.
                            resultList.add(GoldDataConverter.convertMarketInfo(list));
                        }
                    }
                    // The outer _ret is 0 here, but the business code from rspComm decides the
                    // result. Its message is used only for a non-zero code.
                    retCode = pRsp.rspComm.ret;
                    // Example: ret 0 with a message gives an empty message; ret 7 with msg
                    // "closed" gives 7 and "closed"; ret 7 with an empty msg gives 7 and an empty
                    // message.
                    errMsg = retCode != 0 && !TextUtils.isEmpty(pRsp.rspComm.msg) ? pRsp.rspComm.msg : "";
                } else {
                    // No list is built on this path, so data is null.
                    retCode = response._ret;
                    errMsg = "查询失败";
                }
            } else {
                // -90001 marks a call that did not succeed at the transport level. -90002 marks a
                // thrown exception. Both return no data.
                retCode = -90001;
                errMsg = "网络异常，请稍后重试";
                Logger.log(appContext, TAG, result.error);
            }
        } catch (Exception e) {
            retCode = -90002;
            errMsg = "查询失败";
            Logger.log(appContext, TAG, e);
        }

        Logger.log(appContext, TAG, "queryGoldInfo - End:");

        // The success, failure and exception paths all end here. Only queryGoldInfo can return
        // data alongside a non-zero code.
        return new UPGoldResponse<>(retCode, resultList, errMsg);
    }

    /**
     * 查询风险是否达标
     *
     * @param eProto int
     * @param <T>    泛型
     * @return UPGoldResponse<T>, T为泛型
     */
    <T> UPGoldResponse<T> queryRisk(int eProto) {
        Logger.log(appContext, TAG, "queryRisk - Start: protocol = " + eProto);
        int retCode = 0;
        String errMsg = "";
        UPGoldResponse response = null;
        // This code encrypts only the risk body below, never this base header built from eProto.
        UserBaseInfoReq baseReq = TradeRequestHelper.buildUserBaseInfoReq(appContext, eProto);
        // A null base request is treated as a logged-out session. No request is sent and -90003 is
        // returned.
        if (baseReq == null) {
            return new UPGoldResponse<>(-90003, null, "登录状态退出，请重新登录");
        }
        // The common query fields are built from appContext alone and wrapped as the risk request
        // body.
        CommQueryTradeReq commQueryTradeReq = TradeRequestHelper.buildCommQueryReq(appContext);
        GoldRiskReq goldRiskReq = new GoldRiskReq(commQueryTradeReq);
        // The risk request body is serialized and then encrypted with the shared SDK key before it
        // is handed to the agent.
        byte[] reqBuf = CipherUtil.encrypt(goldRiskReq.toByteArray(), SdkKeyHolder.key);
        // CipherUtil.encrypt returns null when the key is null or encryption fails, and reqBuf is
        // then passed to the agent as null.
        GoldTradeQueryAgent.QueryRiskRequest riskRequest = agent.newQueryRiskRequest(baseReq, reqBuf);
        try {
            Response result = riskRequest.execute();
            if (result.isSuccess()) {
                // resp and result.data below are the same object; the later casts just read
                // rspBuff from it.
                GoldTradeQueryAgent.QueryRiskResponse resp = (GoldTradeQueryAgent.QueryRiskResponse) result.data;
                byte[] rspBuff;
                // The response header says whether rspBuff is encrypted. Only when encrypted is
                // exactly 1 is it decrypted with the same key used for the request.
                if (resp.rspbase.encrypted == 1) {
                    // A failed decryption gives null, which skips parsing; with _ret 0 the caller
                    // then gets code 0, no data and an empty message.
                    rspBuff = CipherUtil.decrypt(((GoldTradeQueryAgent.QueryRiskResponse) result.data).rspBuff, SdkKeyHolder.key);
                } else {
                    rspBuff = ((GoldTradeQueryAgent.QueryRiskResponse) result.data).rspBuff;
                }
                if (rspBuff != null && rspBuff.length > 0) {
                    // Parsing happens before _ret is checked, so a failed call can still pass on
                    // the server's own error text from the body.
                    response = TradeRequestHelper.parseResponseWithBundle(eProto, rspBuff, null);
                }
                // On success, an empty or missing body still yields a response with code 0, no
                // data and an empty message, never null.
                if (resp._ret == 0) {
                    // Returning here skips the end log line, which is written only on the failure
                    // paths.
                    if (response == null) {
                        return new UPGoldResponse<>(0, null, "");
                    } else {
                        // The parsed response is returned as it is, with whatever code, data and
                        // message the parser put into it.
                        return response;
                    }
                } else {
                    retCode = resp._ret;
                    // Example: _ret 12 with a parsed body whose error is non-empty returns 12 with
                    // that text; with no body it returns 12 with the default failure text.
                    if (response != null && !TextUtils.isEmpty(response.getError())) {
                        errMsg = response.getError();
                    } else {
                        errMsg = "查询失败";
                    }
                }
            } else {
                retCode = -90001;
                errMsg = "网络异常，请稍后重试";
                Logger.log(appContext, TAG, result.error);
            }
        } catch (Exception e) {
            retCode = -90002;
            errMsg = "查询失败";
            Logger.log(appContext, TAG, e);
        }

        Logger.log(appContext, TAG, "queryRisk - End: protocol = " + eProto);

        // Every failure path ends with null data.
        return new UPGoldResponse<>(retCode, null, errMsg);
    }

    /**
     * 下单服务的统一入口
     *
     * @param eProto int
     * @param bundle Bundle
     * @param <T>    泛型
     * @return UPGoldResponse<T>， T返回的结果，可空，请注意判错
     */
    <T> UPGoldResponse<T> trade(int eProto, Bundle bundle) {
        Logger.log(appContext, TAG, "trade - Start: protocol = " + eProto);
        int retCode = 0;
        String errMsg = "";
        UPGoldResponse response = null;
        // The helper gets this instance's agent and builds the request with it, along with eProto
        // and the bundle.
        GoldTradeQueryAgent.TradeRequest request = TradeRequestHelper.buildTradeRequest(appContext, eProto, bundle, agent);
        // buildTradeRequest returns null when there is no valid login, and that case maps to
        // -90003.
        if (request == null) {
            Logger.log(appContext, TAG, "trade - End: login state error. protocol = " + eProto);
            return new UPGoldResponse<>(-90003, null, "登录状态退出，请重新登录");
        }
        try {
            Response result = request.execute();
            if (result.isSuccess()) {
                GoldTradeQueryAgent.TradeResponse resp = (GoldTradeQueryAgent.TradeResponse) result.data;
                byte[] rspBuff;
                if (resp.rspbase.encrypted == 1) {
                    // Same decryption rule as queryRisk: only encrypted equal to 1 decrypts, and
                    // it uses SdkKeyHolder.key.
                    rspBuff = CipherUtil.decrypt(resp.rspBuff, SdkKeyHolder.key);
                } else {
                    rspBuff = resp.rspBuff;
                }
                if (rspBuff != null && rspBuff.length > 0) {
                    // Unlike query, the trade body is parsed without the bundle.
                    response = TradeRequestHelper.parseResponse(eProto, rspBuff);
                }
                // _ret alone decides the outcome; the parsed body's own code is not checked here.
                if (resp._ret == 0) {
                    // Success logs its own end line and returns at once.
                    Logger.log(appContext, TAG, "trade - End: success : protocol = " + eProto);
                    if (response == null) {
                        return new UPGoldResponse<>(0, null, "");
                    } else {
                        return response;
                    }
                } else {
                    retCode = resp._ret;
                    // The server's text from the body wins over the default whenever it is
                    // non-empty.
                    if (response != null && !TextUtils.isEmpty(response.getError())) {
                        errMsg = response.getError();
                    } else {
                        // Trade failures use their own default text, which differs from the query
                        // text used elsewhere.
                        errMsg = "操作失败";
                    }
                }
            } else {
                retCode = -90001;
                errMsg = "网络异常，请稍后重试";
                Logger.log(appContext, TAG, result.error);
            }
        } catch (Exception e) {
            // An exception also uses the trade default text.
            retCode = -90002;
            errMsg = "操作失败";
            Logger.log(appContext, TAG, e);
        }
        // Reached only on failure paths, so the logged retCode is never 0.
        Logger.log(appContext, TAG, "trade - End: protocol = " + eProto + " retCode = " + retCode);
        return new UPGoldResponse<>(retCode, null, errMsg);
    }

    /**
     * 查询服务的统一入口
     *
     * @param eProto int
     * @param bundle Bundle
     * @param <T>    泛型
     * @return UPGoldResponse<T>， T返回的结果，可空，请注意判错
     */
    <T> UPGoldResponse<T> query(int eProto, Bundle bundle) {
        Logger.log(appContext, TAG, "query - Start: protocol = " + eProto);
        int retCode = 0;
        String errMsg = "";
        UPGoldResponse response = null;
        // Built the same way as a trade request, with a QueryRequest in its place.
        GoldTradeQueryAgent.QueryRequest request = TradeRequestHelper.buildQueryRequest(appContext, eProto, bundle, agent);
        // buildQueryRequest returns null when there is no valid login, and that case maps to
        // -90003.
        if (request == null) {
            Logger.log(appContext, TAG, "query - End: login state error. protocol = " + eProto);
            return new UPGoldResponse<>(-90003, null, "登录状态退出，请重新登录");
        }
        try {
            Response result = request.execute();
            if (result.isSuccess()) {
                GoldTradeQueryAgent.QueryResponse resp = (GoldTradeQueryAgent.QueryResponse) result.data;
                byte[] rspBuff;
                if (resp.rspbase.encrypted == 1) {
                    // Same decryption rule as trade; result.data is the resp object.
                    rspBuff = CipherUtil.decrypt(((GoldTradeQueryAgent.QueryResponse) result.data).rspBuff, SdkKeyHolder.key);
                } else {
                    rspBuff = ((GoldTradeQueryAgent.QueryResponse) result.data).rspBuff;
                }
                if (rspBuff != null && rspBuff.length > 0) {
                    // The bundle is passed to the parser as well as to the request builder.
                    response = TradeRequestHelper.parseResponseWithBundle(eProto, rspBuff, bundle);
                }
                if (resp._ret == 0) {
                    Logger.log(appContext, TAG, "query - End: success : protocol = " + eProto);
                    if (response == null) {
                        return new UPGoldResponse<>(0, null, "");
                    } else {
                        return response;
                    }
                } else {
                    retCode = resp._ret;
                    if (response != null && !TextUtils.isEmpty(response.getError())) {
                        errMsg = response.getError();
                    } else {
                        // Query failures fall back to the query default text, as queryRisk does.
                        errMsg = "查询失败";
                    }
                }
            } else {
                retCode = -90001;
                errMsg = "网络异常，请稍后重试";
                Logger.log(appContext, TAG, result.error);
            }
        } catch (Exception e) {
            retCode = -90002;
            errMsg = "查询失败";
            Logger.log(appContext, TAG, e);
        }
        Logger.log(appContext, TAG, "query - End: protocol = " + eProto + " retCode = " + retCode);
        // Data is null on every failure path, whatever the body held.
        return new UPGoldResponse<>(retCode, null, errMsg);
    }

}
