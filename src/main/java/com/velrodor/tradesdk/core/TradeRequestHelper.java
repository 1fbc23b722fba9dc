/*
 * Builds encrypted request packets for the Trade protocol and decodes the replies into
 * UPGoldResponse objects. Both builders first get a device and user header from
 * buildUserBaseInfoReq, which can return null depending on account type. They then wrap a
 * CommQueryTradeReq holding account, session token and serial number in the message that cmdType
 * selects, serialize it, encrypt it with SdkKeyHolder.key and pass it to the GoldTradeQueryAgent.
 * buildTradeRequest and parseResponse cover the order, cancel, password-change and fund-transfer
 * commands. buildQueryRequest and parseResponseWithBundle cover the query commands, and the parser
 * also accepts 5099.
 */
package com.velrodor.tradesdk.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tormetra.network.android.TAFManager;
import com.tormetra.protocol.Trade.CommQueryTradeReq;
import com.tormetra.protocol.Trade.GoldBulletinInfo;
import com.tormetra.protocol.Trade.GoldBulletinReq;
import com.tormetra.protocol.Trade.GoldBulletinRsp;
import com.tormetra.protocol.Trade.GoldCancelOrderReq;
import com.tormetra.protocol.Trade.GoldCancelOrderRsp;
import com.tormetra.protocol.Trade.GoldChangePwdReq;
import com.tormetra.protocol.Trade.GoldChangePwdRsp;
import com.tormetra.protocol.Trade.GoldCurrBalReq;
import com.tormetra.protocol.Trade.GoldCurrBalRsp;
import com.tormetra.protocol.Trade.GoldCurrExchBalInfo;
import com.tormetra.protocol.Trade.GoldCurrExchBalReq;
import com.tormetra.protocol.Trade.GoldCurrExchBalRsp;
import com.tormetra.protocol.Trade.GoldCurrExchInfo;
import com.tormetra.protocol.Trade.GoldCurrExchReq;
import com.tormetra.protocol.Trade.GoldCurrExchRsp;
import com.tormetra.protocol.Trade.GoldCurrOrderInfo;
import com.tormetra.protocol.Trade.GoldCurrOrderReq;
import com.tormetra.protocol.Trade.GoldCurrOrderRsp;
import com.tormetra.protocol.Trade.GoldExchBalReq;
import com.tormetra.protocol.Trade.GoldExchBalRsp;
import com.tormetra.protocol.Trade.GoldHisBalInfo;
import com.tormetra.protocol.Trade.GoldHisBalReq;
import com.tormetra.protocol.Trade.GoldHisBalRsp;
import com.tormetra.protocol.Trade.GoldHisExchBalInfo;
import com.tormetra.protocol.Trade.GoldHisExchBalReq;
import com.tormetra.protocol.Trade.GoldHisExchBalRsp;
import com.tormetra.protocol.Trade.GoldHisExchInfo;
import com.tormetra.protocol.Trade.GoldHisExchReq;
import com.tormetra.protocol.Trade.GoldHisExchRsp;
import com.tormetra.protocol.Trade.GoldHisOrderInfo;
import com.tormetra.protocol.Trade.GoldHisOrderReq;
import com.tormetra.protocol.Trade.GoldHisOrderRsp;
import com.tormetra.protocol.Trade.GoldHoldInfo;
import com.tormetra.protocol.Trade.GoldHoldReq;
import com.tormetra.protocol.Trade.GoldHoldRsp;
import com.tormetra.protocol.Trade.GoldOrderReq;
import com.tormetra.protocol.Trade.GoldOrderRsp;
import com.tormetra.protocol.Trade.GoldRiskRsp;
import com.tormetra.protocol.Trade.GoldTradeQueryAgent;
import com.tormetra.protocol.Trade.UserBaseInfoReq;
import com.velrodor.sdk.log.FileLog;
import com.velrodor.tradesdk.callback.UPGoldResponse;
import com.velrodor.tradesdk.constant.RequestHelper;
import com.velrodor.tradesdk.constant.SdkKeyHolder;
import com.velrodor.tradesdk.moudle.UPGoldCurrBal;
import com.velrodor.tradesdk.moudle.UPGoldHoldInfo;
import com.velrodor.tradesdk.moudle.UPGoldHoldInfoOrig;
import com.velrodor.tradesdk.util.CipherUtil;
import com.velrodor.tradesdk.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取走Trade接入协议的请求的工具帮助类
 */
class TradeRequestHelper {
    /**
     * Fills the common header that every command-specific request below embeds. The account number
     * and session token come from GoldUserSession, and the serial number comes from
     * RequestHelper.nextRequestSerNo, so each call takes a new serial number. Call it once per
     * outgoing request.
     */
    protected static CommQueryTradeReq buildCommQueryReq(Context context) {
        CommQueryTradeReq queryReq = new CommQueryTradeReq();
        // The session must hold a user, because the result of getUser() is dereferenced directly.
        queryReq.acctNo = GoldUserSession.getInstance(context).getUser().getUserAccount();
        queryReq.seId = GoldUserSession.getInstance(context).getToken();
        queryReq.serNo = RequestHelper.nextRequestSerNo();
        return queryReq;
    }

    /**
     * Returns null for account type 0 unless cmdType is 5003, and returns a header for any command
     * for every other account type. For example, account type 0 with cmdType 5033 gives null, and
     * both builders then return null without building a body.
     */
    protected static UserBaseInfoReq buildUserBaseInfoReq(Context context, int cmdType) {
        UserBaseInfoReq userBaseInfoReq = null;
        if (GoldUserSession.getInstance(context).getAccountType() == 0) {
            if (cmdType == 5003) {
                userBaseInfoReq = new UserBaseInfoReq();
            }
        } else {
            userBaseInfoReq = new UserBaseInfoReq();
        }
        if (userBaseInfoReq != null) {
            userBaseInfoReq.guid = TAFManager.getGUIDString(context);
            userBaseInfoReq.xua = TAFManager.getXUA(context);
            // The mac and deviceID fields both carry the same device id value.
            userBaseInfoReq.mac = DeviceUtil.getDeviceId(context);
            userBaseInfoReq.deviceID = DeviceUtil.getDeviceId(context);
            // Set to 1 because both builders always encrypt the serialized body with
            // CipherUtil.encrypt before handing it to the agent.
            userBaseInfoReq.encrypted = 1;
            userBaseInfoReq.cmd = cmdType;
            // The account type is sent in the cookie field, so it is the same value that decided
            // above whether a header is built at all.
            userBaseInfoReq.cookie = GoldUserSession.getInstance(context).getAccountType();
        }

        return userBaseInfoReq;
    }

    /**
     * Returns null in four cases: buildUserBaseInfoReq gives null, args is null, cmdType is not
     * one of the five handled codes, or encryption or the agent throws. The exception is caught
     * and discarded without logging, unlike in buildQueryRequest.
     */
    protected static GoldTradeQueryAgent.TradeRequest buildTradeRequest(Context context, int cmdType, Bundle args, GoldTradeQueryAgent agent) {
        GoldTradeQueryAgent.TradeRequest request = null;

        UserBaseInfoReq userBaseInfoReq = buildUserBaseInfoReq(context, cmdType);
        if (userBaseInfoReq != null) {
            CommQueryTradeReq commQueryReq = buildCommQueryReq(context);
            byte[] body = null;
            switch (cmdType) {
                // Each case builds a body only when args is non-null. Otherwise body stays null
                // and the method returns null.
                case 5033:
                    //委托
                    if (args != null) {
                        String proCode = args.getString("pro_code");
                        String exchType = args.getString("exch_type");
                        // Android's Bundle returns 0.0 from getDouble and 0 from getInt for
                        // missing keys, and null from getString. An order missing price or amount
                        // is therefore built with zeros rather than rejected.
                        double orderPrice = args.getDouble("order_price");
                        int orderAmount = args.getInt("order_amount");
                        GoldOrderReq orderReq = new GoldOrderReq(commQueryReq, proCode, exchType, orderPrice, orderAmount);
                        body = orderReq.toByteArray();
                    }
                    break;
                case 5035:
                    //撤单
                    if (args != null) {
                        // The value is cast to String, so an order_no stored under another type
                        // throws ClassCastException. This happens before the try block below, so
                        // that exception reaches the caller.
                        String orderNo = (String) args.get("order_no");
                        GoldCancelOrderReq cancelOrderReq = new GoldCancelOrderReq(commQueryReq, orderNo);
                        body = cancelOrderReq.toByteArray();
                    }
                    break;
                // 5005 falls through to 5007, so both password changes send the same
                // GoldChangePwdReq. Only the cmd field in the header tells which password is being
                // changed.
                case 5005:
                    //交易密码修改
                case 5007:
                    //资金密码修改
                    if (args != null) {
                        String newPwd = args.getString("new_pwd");
                        String oldPwd = args.getString("old_pwd");
                        GoldChangePwdReq changePwdReq = new GoldChangePwdReq(commQueryReq, newPwd, oldPwd);
                        body = changePwdReq.toByteArray();
                    }
                    break;
                case 5091:
                    //入金、出金
                    if (args != null) {
                        // acc_way, exch_bal and fund_pwd are read as they are stored. A missing
                        // exch_bal becomes 0.0, following Bundle's default.
                        String accWay = args.getString("acc_way");
                        double exchBal = args.getDouble("exch_bal");
                        String fundPwd = args.getString("fund_pwd");
                        GoldExchBalReq goldExchBalReq = new GoldExchBalReq(commQueryReq, accWay, exchBal, fundPwd);
                        body = goldExchBalReq.toByteArray();
                    }
                    break;
            }
            try {
                // The body is encrypted only when a case produced one. Any exception from
                // encryption or newTradeRequest leaves request null.
                request = body != null ? agent.newTradeRequest(userBaseInfoReq, CipherUtil.encrypt(body, SdkKeyHolder.key)) : null;
            } catch (Exception e) {
            }
        }

        return request;
    }

    /**
     * Unlike buildTradeRequest, this method still builds a query when args is null, using default
     * paging and date values. It is public while the other builders are protected. Exceptions from
     * encryption or the agent are logged through FileLog, and then null is returned.
     */
    public static GoldTradeQueryAgent.QueryRequest buildQueryRequest(Context context, int cmdType, Bundle args, GoldTradeQueryAgent agent) {
        GoldTradeQueryAgent.QueryRequest queryRequest = null;

        UserBaseInfoReq userBaseInfoReq = buildUserBaseInfoReq(context, cmdType);
        if (userBaseInfoReq != null) {
            CommQueryTradeReq commQueryReq = buildCommQueryReq(context);
            byte[] body = null;
            String startDate = "";
            String endDate = "";
            // A value of -1 for paging and "" for dates are the defaults sent when the caller
            // gives no value.
            int curNum = -1;
            int pageNum = -1;
            if (args != null) {
                // The containsKey checks give -1 instead of Bundle's own 0 default for an absent
                // key. For example, args holding only page_num=2 yields pageNum 2, curNum -1, and
                // empty start and end dates.
                pageNum = args.containsKey("page_num") ? args.getInt("page_num") : -1;
                curNum = args.containsKey("cur_num") ? args.getInt("cur_num") : -1;
                // If the key is present but mapped to null, getString still returns null here, so
                // the default "" applies only to absent keys.
                startDate = args.containsKey("start_date") ? args.getString("start_date") : "";
                endDate = args.containsKey("end_date") ? args.getString("end_date") : "";
            }
            switch (cmdType) {
                case 5009:
                    //公告查询
                    GoldBulletinReq noticeReq = new GoldBulletinReq(commQueryReq, startDate, endDate);
                    body = noticeReq.toByteArray();
                    break;
                case 5063:
                    //当前余额
                    GoldCurrBalReq currBalReq = new GoldCurrBalReq(commQueryReq);
                    body = currBalReq.toByteArray();
                    break;
                case 5067:
                    //委托查询
                    GoldCurrOrderReq currOrderReq = new GoldCurrOrderReq(commQueryReq, pageNum, curNum);
                    body = currOrderReq.toByteArray();
                    break;
                case 5069:
                    //历史委托查询
                    GoldHisOrderReq hisOrderReq = new GoldHisOrderReq(commQueryReq, pageNum, curNum, startDate, endDate);
                    body = hisOrderReq.toByteArray();
                    break;
                case 5065:
                    //当前持仓
                    GoldHoldReq holdReq = new GoldHoldReq(commQueryReq);
                    body = holdReq.toByteArray();
                    break;
                case 5095:
                    //入金、出金
                    GoldCurrExchBalReq currExchBalReq = new GoldCurrExchBalReq(commQueryReq, pageNum, curNum);
                    body = currExchBalReq.toByteArray();
                    break;
                case 5079:
                    //历史资金流水
                    GoldHisExchBalReq hisExchBalReq = new GoldHisExchBalReq(commQueryReq, pageNum, curNum, startDate, endDate);
                    body = hisExchBalReq.toByteArray();
                    break;
                case 5097:
                    //历史资金查询
                    GoldHisBalReq hisBalReq = new GoldHisBalReq(commQueryReq, pageNum, curNum, startDate, endDate);
                    body = hisBalReq.toByteArray();
                    break;
                case 5071:
                    //当日委托结果查询
                    GoldCurrExchReq currExchReq = new GoldCurrExchReq(commQueryReq, pageNum, curNum);
                    body = currExchReq.toByteArray();
                    break;
                case 5073:
                    //历史委托结果查询
                    GoldHisExchReq hisExchReq = new GoldHisExchReq(commQueryReq, pageNum, curNum, startDate, endDate);
                    body = hisExchReq.toByteArray();
                    break;
            }
            try {
                // An unhandled cmdType leaves body null, so the method returns null without
                // calling the agent.
                queryRequest = body != null ? agent.newQueryRequest(userBaseInfoReq, CipherUtil.encrypt(body, SdkKeyHolder.key)) : null;
            } catch (Exception e) {
                FileLog.errorWithThrowable(context, "getQueryRequest - ", e);
            }
        }

        return queryRequest;
    }

    /**
     * Decodes replies to the commands that buildTradeRequest sends. Only an order (5033) carries a
     * result, which is the order number. Every other command returns a null result with just the
     * code and message. For an unhandled cmdType, rspCode stays 0 and errMsg stays "", so the
     * response reads as code 0 with null result and null message.
     */
    protected static UPGoldResponse parseResponse(int cmdType, byte[] body) {
        int rspCode = 0;
        String errMsg = "";
        String result = null;
        switch (cmdType) {
            case 5033:
                //委托
                GoldOrderRsp orderRsp = new GoldOrderRsp();
                orderRsp.readFromBytes(body);
                // lOrderNo becomes the response result, and it is the order number a later cancel
                // (5035) expects under order_no.
                result = orderRsp.lOrderNo;
                errMsg = orderRsp.rspComm.msg;
                rspCode = orderRsp.rspComm.ret;
                break;
            case 5035:
                //撤单
                GoldCancelOrderRsp cancelOrderRsp = new GoldCancelOrderRsp();
                cancelOrderRsp.readFromBytes(body);
                errMsg = cancelOrderRsp.rspComm.msg;
                rspCode = cancelOrderRsp.rspComm.ret;
                break;
            case 5005:
                //交易密码修改
                GoldChangePwdRsp changePwdRsp = new GoldChangePwdRsp();
                changePwdRsp.readFromBytes(body);
                errMsg = changePwdRsp.rspComm.msg;
                rspCode = changePwdRsp.rspComm.ret;
                break;
            case 5007:
                //资金密码修改
                GoldChangePwdRsp changeFundPwdRsp = new GoldChangePwdRsp();
                changeFundPwdRsp.readFromBytes(body);
                errMsg = changeFundPwdRsp.rspComm.msg;
                rspCode = changeFundPwdRsp.rspComm.ret;
                break;
            case 5091:
                //入金、出金
                GoldExchBalRsp goldExchBalRsp = new GoldExchBalRsp();
                goldExchBalRsp.readFromBytes(body);
                errMsg = goldExchBalRsp.rspComm.msg;
                rspCode = goldExchBalRsp.rspComm.ret;
                break;
        }

        // The message is kept only for a non-zero code with a non-empty text. With ret 0 and msg
        // "ok", errMsg becomes null. With ret -1 and msg "", it becomes null. With ret -1 and msg
        // "bad", it becomes "bad".
        errMsg = rspCode == 0 || TextUtils.isEmpty(errMsg) ? null : errMsg;
        return new UPGoldResponse<>(rspCode, result, errMsg);
    }

    /**
     * Decodes replies to the query commands and also 5099, the risk reply. The bundle is read only
     * for 5065, where hold_type selects how holdings are split. List results are empty lists
     * rather than null when the reply has no rows. 5063 yields a single UPGoldCurrBal and 5099 a
     * single converted object.
     */
    protected static UPGoldResponse parseResponseWithBundle(int cmdType, byte[] body, Bundle bundle) {
        int rspCode = 0;
        String errMsg = "";
        Object result = null;
        switch (cmdType) {
            case 5009:
                //公告
                GoldBulletinRsp goldBulletinRsp = new GoldBulletinRsp();
                goldBulletinRsp.readFromBytes(body);
                errMsg = goldBulletinRsp.rspComm.msg;
                rspCode = goldBulletinRsp.rspComm.ret;
                // Each list is created before the vList check, so a reply with a null or empty
                // vList still yields an empty list as the result.
                List<Object> bulletinList = new ArrayList<>();
                if (goldBulletinRsp.vList != null && goldBulletinRsp.vList.length > 0) {
                    for (GoldBulletinInfo bullInfo : goldBulletinRsp.vList) {
                        bulletinList.add(GoldDataConverter.convertBulletin(bullInfo));
                    }
                }
                result = bulletinList;
                break;
            case 5063:
                //当前余额
                GoldCurrBalRsp currBalRsp = new GoldCurrBalRsp();
                currBalRsp.readFromBytes(body);
                errMsg = currBalRsp.rspComm.msg;
                rspCode = currBalRsp.rspComm.ret;
                UPGoldCurrBal goldCurrBal = null;
                if (currBalRsp != null) {
                    goldCurrBal = GoldDataConverter.convertCurrBal(currBalRsp);
                }
                result = goldCurrBal;
                break;
            case 5067:
                //委托查询
                GoldCurrOrderRsp currOrderRsp = new GoldCurrOrderRsp();
                currOrderRsp.readFromBytes(body);
                errMsg = currOrderRsp.rspComm.msg;
                rspCode = currOrderRsp.rspComm.ret;
                List<Object> currOrderList = new ArrayList<>();
                if (currOrderRsp.vList != null && currOrderRsp.vList.length > 0) {
                    for (GoldCurrOrderInfo currOrderInfo : currOrderRsp.vList) {
                        currOrderList.add(GoldDataConverter.convertCurrOrder(currOrderInfo));
                    }
                }
                result = currOrderList;
                break;
            case 5069:
                //历史委托查询
                GoldHisOrderRsp hisOrderRsp = new GoldHisOrderRsp();
                hisOrderRsp.readFromBytes(body);
                errMsg = hisOrderRsp.rspComm.msg;
                rspCode = hisOrderRsp.rspComm.ret;
                List<Object> hisOrderList = new ArrayList<>();
                if (hisOrderRsp.vList != null && hisOrderRsp.vList.length > 0) {
                    for (GoldHisOrderInfo hisOrderInfo : hisOrderRsp.vList) {
                        hisOrderList.add(GoldDataConverter.convertHisOrder(hisOrderInfo));
                    }
                }
                result = hisOrderList;
                break;
            case 5065:
                //当前持仓
                GoldHoldRsp holdRsp = new GoldHoldRsp();
                // Stays -1 when the bundle is null or has no hold_type. Below, -1 is the only
                // value that returns the unconverted holdings.
                int holdQueryType = -1;
                if (bundle != null && bundle.containsKey("hold_type")) {
                    holdQueryType = bundle.getInt("hold_type");
                }
                holdRsp.readFromBytes(body);
                errMsg = holdRsp.rspComm.msg;
                rspCode = holdRsp.rspComm.ret;
                // holdList collects warning and profit views, and holdOrigList collects the
                // original view. Only one of the two lists is returned.
                List<UPGoldHoldInfo> holdList = new ArrayList<>();
                List<UPGoldHoldInfoOrig> holdOrigList = new ArrayList<>();
                if (holdRsp.vList != null && holdRsp.vList.length > 0) {
                    for (GoldHoldInfo holdInfo : holdRsp.vList) {
                        // Every holding is converted three ways whatever the filter: convertHold
                        // with 1 for the warning view, with 2 for the profit view, and
                        // convertHoldOrig. A null warning or profit view is skipped, but the
                        // original view is added as returned.
                        UPGoldHoldInfo warnHoldInfo = GoldDataConverter.convertHold(holdInfo, 1);
                        UPGoldHoldInfo profitHoldInfo = GoldDataConverter.convertHold(holdInfo, 2);
                        UPGoldHoldInfoOrig origHoldInfo = GoldDataConverter.convertHoldOrig(holdInfo);
                        // hold_type 1 keeps warning views, 2 keeps profit views, and 0 keeps both,
                        // warning first. With 0, one holding can add two entries. Any other value
                        // adds to holdOrigList. That list is returned only for -1, so hold_type 3
                        // fills holdOrigList but returns an empty holdList.
                        if (holdQueryType == 1) {
                            //只查警戒
                            if (warnHoldInfo != null) {
                                holdList.add(warnHoldInfo);
                            }
                        } else if (holdQueryType == 2) {
                            //只查获利
                            if (profitHoldInfo != null) {
                                holdList.add(profitHoldInfo);
                            }
                        } else if (holdQueryType == 0) {
                            //都需要获取
                            if (warnHoldInfo != null) {
                                holdList.add(warnHoldInfo);
                            }
                            if (profitHoldInfo != null) {
                                holdList.add(profitHoldInfo);
                            }
                        } else {
                            //原数据
                            holdOrigList.add(origHoldInfo);
                        }
                    }
                }
                //未指定类型时原样返回，不区分警戒/获利
                result = holdQueryType == -1 ? holdOrigList : holdList;
                // The result is typed either as a list of UPGoldHoldInfo or a list of
                // UPGoldHoldInfoOrig, so callers must check hold_type to know which element type
                // they get.
                break;
            case 5095:
                //入金、出金
                GoldCurrExchBalRsp currExchBalRsp = new GoldCurrExchBalRsp();
                currExchBalRsp.readFromBytes(body);
                errMsg = currExchBalRsp.rspComm.msg;
                rspCode = currExchBalRsp.rspComm.ret;
                List<Object> currExchBalList = new ArrayList<>();
                if (currExchBalRsp.vList != null && currExchBalRsp.vList.length > 0) {
                    for (GoldCurrExchBalInfo currExchBalInfo : currExchBalRsp.vList) {
                        currExchBalList.add(GoldDataConverter.convertCurrExchBal(currExchBalInfo));
                    }
                }
                result = currExchBalList;
                break;
            case 5079:
                //历史资金流水
                GoldHisExchBalRsp hisExchBalRsp = new GoldHisExchBalRsp();
                hisExchBalRsp.readFromBytes(body);
                errMsg = hisExchBalRsp.rspComm.msg;
                rspCode = hisExchBalRsp.rspComm.ret;
                List<Object> hisExchBalList = new ArrayList<>();
                if (hisExchBalRsp.vList != null && hisExchBalRsp.vList.length > 0) {
                    for (GoldHisExchBalInfo hisExchBalInfo : hisExchBalRsp.vList) {
                        hisExchBalList.add(GoldDataConverter.convertHisExchBal(hisExchBalInfo));
                    }
                }
                result = hisExchBalList;
                break;
            case 5097:
                //历史资金查询
                GoldHisBalRsp hisBalRsp = new GoldHisBalRsp();
                hisBalRsp.readFromBytes(body);
                errMsg = hisBalRsp.rspComm.msg;
                rspCode = hisBalRsp.rspComm.ret;
                List<Object> hisBalList = new ArrayList<>();
                if (hisBalRsp.vList != null && hisBalRsp.vList.length > 0) {
                    for (GoldHisBalInfo hisBalInfo : hisBalRsp.vList) {
                        hisBalList.add(GoldDataConverter.convertHisBal(hisBalInfo));
                    }
                }
                result = hisBalList;
                break;
            case 5071:
                //当日委托结果查询
                GoldCurrExchRsp currExchRsp = new GoldCurrExchRsp();
                currExchRsp.readFromBytes(body);
                errMsg = currExchRsp.rspComm.msg;
                rspCode = currExchRsp.rspComm.ret;
                List<Object> currExchList = new ArrayList<>();
                if (currExchRsp.vList != null && currExchRsp.vList.length > 0) {
                    for (GoldCurrExchInfo currExchInfo : currExchRsp.vList) {
                        currExchList.add(GoldDataConverter.convertCurrExch(currExchInfo));
                    }
                }
                result = currExchList;
                break;
            case 5073:
                //历史委托结果查询
                GoldHisExchRsp hisExchRsp = new GoldHisExchRsp();
                hisExchRsp.readFromBytes(body);
                errMsg = hisExchRsp.rspComm.msg;
                rspCode = hisExchRsp.rspComm.ret;
                List<Object> hisExchList = new ArrayList<>();
                if (hisExchRsp.vList != null && hisExchRsp.vList.length > 0) {
                    for (GoldHisExchInfo hisExchInfo : hisExchRsp.vList) {
                        hisExchList.add(GoldDataConverter.convertHisExch(hisExchInfo));
                    }
                }
                result = hisExchList;
                break;
            // 5099 has no matching case in buildQueryRequest, so its reply must come from a
            // request built elsewhere. Its result is whatever convertRisk returns.
            case 5099:
                //风险提示
                GoldRiskRsp riskRsp = new GoldRiskRsp();
                riskRsp.readFromBytes(body);
                errMsg = riskRsp.rspComm.msg;
                rspCode = riskRsp.rspComm.ret;
                Object goldRisk = null;
                if (riskRsp != null) {
                    goldRisk = GoldDataConverter.convertRisk(riskRsp);
                }
                result = goldRisk;
                break;
        }

        // Uses the same message rule as parseResponse: null unless the code is non-zero and the
        // text is non-empty. An unhandled cmdType yields code 0, a null result and a null message.
        errMsg = rspCode == 0 || TextUtils.isEmpty(errMsg) ? null : errMsg;
        return new UPGoldResponse<>(rspCode, result, errMsg);
    }

}
