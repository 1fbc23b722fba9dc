/*
 * Converts trade protocol response objects for precious-metal accounts into the SDK's own model
 * objects, one static method per record kind, each building a fresh model and copying fields
 * across one by one. Most methods are straight field copies; convertHold also selects the long or
 * short side of a holding and may return null. parseJsonValue separately strips a wrapping object
 * or a "[UP]" prefix from a raw result string. No state is kept between calls, so the methods can
 * be called in any order; every converter dereferences its argument, so a null input throws
 * NullPointerException.
 */
package com.velrodor.tradesdk.core;

import android.text.TextUtils;

import com.tormetra.protocol.Trade.GetGoldInfo;
import com.tormetra.protocol.Trade.GoldBulletinInfo;
import com.tormetra.protocol.Trade.GoldCurrBalRsp;
import com.tormetra.protocol.Trade.GoldCurrExchBalInfo;
import com.tormetra.protocol.Trade.GoldCurrExchInfo;
import com.tormetra.protocol.Trade.GoldCurrOrderInfo;
import com.tormetra.protocol.Trade.GoldHisBalInfo;
import com.tormetra.protocol.Trade.GoldHisExchBalInfo;
import com.tormetra.protocol.Trade.GoldHisExchInfo;
import com.tormetra.protocol.Trade.GoldHisOrderInfo;
import com.tormetra.protocol.Trade.GoldHoldInfo;
import com.tormetra.protocol.Trade.GoldRiskRsp;
import com.velrodor.tradesdk.moudle.UPGoldBulletin;
import com.velrodor.tradesdk.moudle.UPGoldCurrBal;
import com.velrodor.tradesdk.moudle.UPGoldEntrustOrder;
import com.velrodor.tradesdk.moudle.UPGoldExchBalInfo;
import com.velrodor.tradesdk.moudle.UPGoldExchInfo;
import com.velrodor.tradesdk.moudle.UPGoldHisBalInfo;
import com.velrodor.tradesdk.moudle.UPGoldHoldInfo;
import com.velrodor.tradesdk.moudle.UPGoldHoldInfoOrig;
import com.velrodor.tradesdk.moudle.UPGoldMarketInfo;
import com.velrodor.tradesdk.moudle.UPGoldRisk;

/**
 * 贵金属数据转换类。
 */
class GoldDataConverter {

    /**
     * Copies the account balance figures from the response into a new UPGoldCurrBal; accMargin is
     * assigned twice from the same source, so the second copy changes nothing.
     */
    public static UPGoldCurrBal convertCurrBal(GoldCurrBalRsp rsp) {
        UPGoldCurrBal info = new UPGoldCurrBal();
        info.accMargin = rsp.accMargin;
        info.userId = rsp.userId;
        info.curBal = rsp.curBal;
        info.curCanUse = rsp.curCanUse;
        info.posMargin = rsp.posMargin;
        info.exchFare = rsp.exchFare;
        info.floatSurplus = rsp.floatSurplus;
        info.exchFrozBal = rsp.exchFrozBal;
        info.accMargin = rsp.accMargin;
        info.curCanGet = rsp.curCanGet;
        return info;
    }

    /**
     * Builds a UPGoldRisk from just the two risk fields of the response.
     */
    public static UPGoldRisk convertRisk(GoldRiskRsp rsp) {
        UPGoldRisk info = new UPGoldRisk();
        info.riskDegree = rsp.riskDegree;
        info.riskGrade = rsp.riskGrade;
        return info;
    }

    // type 2: short position, type 1: long position; null if no matching holding
    public static UPGoldHoldInfo convertHold(GoldHoldInfo goldHoldInfo, int type) {
        // The model always gets proCode and the requested type, but it is returned only from a
        // branch below; every other path falls through to null.
        UPGoldHoldInfo info = new UPGoldHoldInfo();
        info.proCode = goldHoldInfo.proCode;
        info.type = type;

        // Only the s-prefixed and Short-suffixed source fields feed a type 2 result, and only the
        // l-prefixed and Long-suffixed ones feed type 1. Calling once with 1 and once with 2 can
        // therefore yield up to two entries from one GoldHoldInfo.
        if (type == 2) {
            // A zero or negative short amount means there is no short holding to report, so the
            // method returns null instead of an all-zero entry.
            if (goldHoldInfo.sAmt > 0) {
                info.holdAmt = goldHoldInfo.sAmt;
                info.canUseHold = goldHoldInfo.canUseShort;
                info.marginle = goldHoldInfo.sMarginle;
                info.openAvePri = goldHoldInfo.sOpenPri;
                info.posiAvePri = goldHoldInfo.sPosiPri;
                info.todayOpen = goldHoldInfo.dOpenShort;
                info.todayCov = goldHoldInfo.dCovShort;
                return info;
            }
        } else if (type == 1) {
            if (goldHoldInfo.lAmt > 0) {
                info.holdAmt = goldHoldInfo.lAmt;
                info.canUseHold = goldHoldInfo.canUseLong;
                info.marginle = goldHoldInfo.lMarginle;
                info.openAvePri = goldHoldInfo.lOpenPri;
                info.posiAvePri = goldHoldInfo.lPosiPri;
                info.todayOpen = goldHoldInfo.dOpenLong;
                info.todayCov = goldHoldInfo.dCovLong;
                return info;
            }
        }

        // Reached when the chosen side's amount is not positive, or when type is neither 1 nor 2.
        return null;
    }

    /**
     * Keeps both sides of the holding in one flat object, with no filtering and no null result,
     * unlike convertHold.
     */
    public static UPGoldHoldInfoOrig convertHoldOrig(GoldHoldInfo goldHoldInfo) {
        UPGoldHoldInfoOrig info = new UPGoldHoldInfoOrig();
        info.proCode = goldHoldInfo.proCode;
        info.lAmt = goldHoldInfo.lAmt;
        info.sAmt = goldHoldInfo.sAmt;
        info.canUseLong = goldHoldInfo.canUseLong;
        info.canUseShort = goldHoldInfo.canUseShort;
        info.lOpenPri = goldHoldInfo.lOpenPri;
        info.sOpenPri = goldHoldInfo.sOpenPri;
        info.lPosiPri = goldHoldInfo.lPosiPri;
        info.sPosiPri = goldHoldInfo.sPosiPri;
        info.lMarginle = goldHoldInfo.lMarginle;
        info.sMarginle = goldHoldInfo.sMarginle;
        info.dOpenLong = goldHoldInfo.dOpenLong;
        info.dOpenShort = goldHoldInfo.dOpenShort;
        info.dCovLong = goldHoldInfo.dCovLong;
        info.dCovShort = goldHoldInfo.dCovShort;
        return info;
    }

    /**
     * Maps an order from the current-day list; it fills unmatchAmt and orderNo, which the history
     * mapping below leaves unset.
     */
    public static UPGoldEntrustOrder convertCurrOrder(GoldCurrOrderInfo goldCurrOrderInfo) {
        UPGoldEntrustOrder info = new UPGoldEntrustOrder();
        info.orderDate = goldCurrOrderInfo.orderDate;
        info.orderTime = goldCurrOrderInfo.orderTime;
        info.exchType = goldCurrOrderInfo.exchType;
        info.proCode = goldCurrOrderInfo.proCode;
        info.orderAmt = goldCurrOrderInfo.orderAmt;
        info.orderPrice = goldCurrOrderInfo.orderPrice;
        info.unmatchAmt = goldCurrOrderInfo.unmatchAmt;
        info.orderStat = goldCurrOrderInfo.orderStat;
        info.offSetFlag = goldCurrOrderInfo.offSetFlag;
        info.orderNo = goldCurrOrderInfo.orderNo;
        return info;
    }

    /**
     * Maps a historical order into the same UPGoldEntrustOrder type; it fills remainAmt and
     * cancel_flag, and leaves unmatchAmt and orderNo at their defaults.
     */
    public static UPGoldEntrustOrder convertHisOrder(GoldHisOrderInfo goldHisOrderInfo) {
        UPGoldEntrustOrder info = new UPGoldEntrustOrder();
        info.orderDate = goldHisOrderInfo.orderDate;
        info.orderTime = goldHisOrderInfo.orderTime;
        info.exchType = goldHisOrderInfo.exchType;
        info.proCode = goldHisOrderInfo.proCode;
        info.orderAmt = goldHisOrderInfo.orderAmt;
        info.orderPrice = goldHisOrderInfo.orderPrice;
        info.orderStat = goldHisOrderInfo.orderStat;
        info.offSetFlag = goldHisOrderInfo.offSetFlag;
        info.remainAmt = goldHisOrderInfo.remainAmt;
        info.cancel_flag = goldHisOrderInfo.cancelFlag;
        return info;
    }

    /**
     * Current and historical fund-transfer records share one model type and the same six copied
     * fields, so callers can treat both lists alike.
     */
    public static UPGoldExchBalInfo convertCurrExchBal(GoldCurrExchBalInfo goldCurrExchBalInfo) {
        UPGoldExchBalInfo info = new UPGoldExchBalInfo();
        info.exchDate = goldCurrExchBalInfo.exchDate;
        info.accWay = goldCurrExchBalInfo.accWay;
        info.exchBal = goldCurrExchBalInfo.exchBal;
        info.inAccFlag = goldCurrExchBalInfo.inAccFlag;
        info.oDate = goldCurrExchBalInfo.oDate;
        info.bkRspMsg = goldCurrExchBalInfo.bkRspMsg;
        return info;
    }

    public static UPGoldExchBalInfo convertHisExchBal(GoldHisExchBalInfo goldHisExchBalInfo) {
        UPGoldExchBalInfo info = new UPGoldExchBalInfo();
        info.exchDate = goldHisExchBalInfo.exchDate;
        info.accWay = goldHisExchBalInfo.accWay;
        info.exchBal = goldHisExchBalInfo.exchBal;
        info.inAccFlag = goldHisExchBalInfo.inAccFlag;
        info.oDate = goldHisExchBalInfo.oDate;
        info.bkRspMsg = goldHisExchBalInfo.bkRspMsg;
        return info;
    }

    /**
     * Current and historical trade records map field-for-field onto UPGoldExchInfo; this method
     * and convertHisExch differ only in their source type.
     */
    public static UPGoldExchInfo convertCurrExch(GoldCurrExchInfo goldCurrExchInfo) {
        UPGoldExchInfo info = new UPGoldExchInfo();
        info.exchDate = goldCurrExchInfo.exchDate;
        info.exchTime = goldCurrExchInfo.exchTime;
        info.proCode = goldCurrExchInfo.proCode;
        info.exchType = goldCurrExchInfo.exchType;
        info.matchPrice = goldCurrExchInfo.matchPrice;
        info.matchAmt = goldCurrExchInfo.matchAmt;
        info.offSetFlag = goldCurrExchInfo.offSetFlag;
        info.exchBal = goldCurrExchInfo.exchBal;
        info.exchFare = goldCurrExchInfo.exchFare;
        info.margin = goldCurrExchInfo.margin;
        return info;
    }

    public static UPGoldExchInfo convertHisExch(GoldHisExchInfo goldHisExchInfo) {
        UPGoldExchInfo info = new UPGoldExchInfo();
        info.exchDate = goldHisExchInfo.exchDate;
        info.exchTime = goldHisExchInfo.exchTime;
        info.proCode = goldHisExchInfo.proCode;
        info.exchType = goldHisExchInfo.exchType;
        info.matchPrice = goldHisExchInfo.matchPrice;
        info.matchAmt = goldHisExchInfo.matchAmt;
        info.offSetFlag = goldHisExchInfo.offSetFlag;
        info.exchBal = goldHisExchInfo.exchBal;
        info.exchFare = goldHisExchInfo.exchFare;
        info.margin = goldHisExchInfo.margin;
        return info;
    }

    /**
     * Copies only the date, fees and surplus of a historical balance record.
     */
    public static UPGoldHisBalInfo convertHisBal(GoldHisBalInfo goldHisBalInfo) {
        UPGoldHisBalInfo info = new UPGoldHisBalInfo();
        info.exchDate = goldHisBalInfo.exchDate;
        info.curExchFare = goldHisBalInfo.curExchFare;
        info.otherFare = goldHisBalInfo.otherFare;
        info.markSurplus = goldHisBalInfo.markSurplus;
        return info;
    }

    /**
     * Copies a product's trading parameters, such as its margin, fee and deferral ratios and its
     * unit, into UPGoldMarketInfo.
     */
    public static UPGoldMarketInfo convertMarketInfo(GetGoldInfo getGoldInfo) {
        UPGoldMarketInfo info = new UPGoldMarketInfo();
        info.code = getGoldInfo.code;
        info.setCode = getGoldInfo.setCode;
        info.name = getGoldInfo.name;
        info.marginRatio = getGoldInfo.marginRatio;
        info.amplitude = getGoldInfo.amplitude;
        info.poundageRatio = getGoldInfo.poundageRatio;
        info.unit = getGoldInfo.unit;
        info.deferredChargesRatio = getGoldInfo.deferredChargesRatio;
        return info;
    }

    /**
     * Copies a bulletin's id, publish date, title and content.
     */
    public static UPGoldBulletin convertBulletin(GoldBulletinInfo bulletinInfo) {
        UPGoldBulletin info = new UPGoldBulletin();
        info.bulId = bulletinInfo.bulId;
        info.pDate = bulletinInfo.pDate;
        info.title = bulletinInfo.title;
        info.content = bulletinInfo.content;
        return info;
    }

    /**
     * 解析返回结果中的Json数据
     * <p>e.g.:{"jcb":4.7857,"zzjbj":"[UP]1347"} => 1347.
     * <p>e.g.:"1347" => 1347.
     * <p>e.g.:"[UP]1347" => 1347.
     * @param value 返回结果数据
     * @return 除去数据格式后的结果
     */
    public static String parseJsonValue(String value) {
        // Returns null or empty input unchanged.
        if (!TextUtils.isEmpty(value)) {
            // Only a string that both starts with "{" and ends with "}" is treated as an object;
            // anything else goes to the prefix check below.
            if (value.startsWith("{") && value.endsWith("}") ) {
                // Removes all double quotes first, so keys and values come out bare. For example,
                // {"jcb":4.7857,"zzjbj":"[UP]1347"} becomes {jcb:4.7857,zzjbj:[UP]1347}.
                value = value.replaceAll("\"", "");
                // Drops the braces, giving jcb:4.7857,zzjbj:[UP]1347 in the example.
                String value2 = value.substring(1, value.length() - 1);
                String[] value3 = value2.split(",");
                // Only an object with exactly two pairs is unpacked, and only the second pair's
                // value is kept; the first pair, here jcb:4.7857, is ignored.
                if (value3.length == 2) {
                    // Splitting zzjbj:[UP]1347 on ":" gives the key and [UP]1347.
                    value3 = value3[1].split(":");
                    if (value3.length == 2) {
                        value = value3[1]; // 获取到值value

                        // 去除去前缀[UP]
                        if (value.startsWith("[UP]")) {
                            // The brackets are escaped because replaceFirst takes a regular
                            // expression; [UP]1347 becomes 1347.
                            value = value.replaceFirst("\\[UP\\]", "");
                        }
                    } else {
                        // When the second pair does not split into exactly key and value, its
                        // first piece is returned.
                        value = value3[0];
                    }
                } else {
                    // With other than two pairs, the first pair is returned whole. For example,
                    // {a:1} gives a:1, and {} gives an empty string.
                    value = value3[0];
                }
            } else {
                // 去除去前缀[UP]
                if (value.startsWith("[UP]")) {
                    // A plain string loses one leading "[UP]", so "[UP]1347" gives 1347 and "1347"
                    // stays as it is.
                    value = value.replaceFirst("\\[UP\\]", "");
                }
            }
        }
        // Returns the reduced string, or the original input when no rule applied.
        return value;
    }
}
