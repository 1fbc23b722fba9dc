/*
 * Static helpers the gold trading screens call to turn product codes, order kinds, order and
 * market states and tick sides into display texts or colours, to size the largest order a balance
 * allows, and to react to failed trade calls. Nothing here keeps state except handleError, which
 * writes the shared MainApplication.upGoldLoggedIn flag.
 */
package com.lorvario.upgold.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.lorvario.MainApplication;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.upgold.UPGoldLoginActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.velrodor.tradesdk.constant.UPGoldErrCode;
import com.velrodor.tradesdk.constant.UPGoldSdkConstants;
import com.velrodor.tradesdk.moudle.UPGoldMarketInfo;

/**
 * Texts and sums of gold trading shared by its screens.
 */
public class GoldTradeUtils {

    /**
     * The product kind by its code: 1 silver (Ag, whole-number prices), 3 mini gold (mAu), 2 gold
     * (Au); 0 for any other code.
     */
    public static int getVarietyType(String code) {
        if (TextUtils.isEmpty(code)) {
            return 0;
        }
        // Upper-casing first lets "mAu1" match as "MAU1" and give 3; null and empty codes were
        // already turned away above.
        String upper = code.toUpperCase();
        if (upper.startsWith("AG")) {
            return 1;
        } else if (upper.startsWith("MAU")) {
            return 3;
        } else if (upper.startsWith("AU")) {
            return 2;
        }
        return 0;
    }

    /** The decimals of a product's prices: none for silver, two for the others. */
    public static int getTradeType(UPGoldMarketInfo info) {
        // A null info falls through to two decimals.
        return info != null && getVarietyType(info.code) == 1 ? 0 : 2;
    }

    /**
     * The most lots the balance pays for at price: each lot costs price × unit × (margin +
     * commission) percent. A unit of 0 counts as 1.
     */
    public static double calcMaxVolume(UPGoldMarketInfo info, double price, double balance) {
        // Example: price 300, unit 1000, margin 10 and commission 0.5 give 300 × 1000 × 10.5 / 100
        // = 31500 per lot, so a balance of 100000 gives floor(3.17) = 3 lots.
        int unit = info.unit == 0 ? 1 : info.unit;
        double perLot = price * unit * (info.marginRatio + info.poundageRatio) / 100;
        // A per-lot cost of zero or less (price 0, or ratios summing to 0) returns 0 instead of
        // dividing by it; info itself must not be null.
        return perLot <= 0 ? 0 : Math.floor(balance / perLot);
    }

    /** 开多, 开空, 平多, 平空 for the order kinds 4041 to 4044. */
    public static String getEntrustDirectionText(String exchType) {
        // Comparing from the constant's side keeps a null exchType from throwing; it ends as "--".
        if (UPGoldSdkConstants.TRADE_EXCHTYPE_OPENLONG.equals(exchType)) {
            return "开多";
        } else if (UPGoldSdkConstants.TRADE_EXCHTYPE_OPENSHORT.equals(exchType)) {
            return "开空";
        } else if (UPGoldSdkConstants.TRADE_EXCHTYPE_CLOSELONG.equals(exchType)) {
            return "平多";
        } else if (UPGoldSdkConstants.TRADE_EXCHTYPE_CLOSESHORT.equals(exchType)) {
            return "平空";
        }
        return "--";
    }

    /** An order's state: o reported, p partly filled, c filled, d cancelled. */
    public static String getOrderStatusText(String orderStat) {
        // Null and unknown states give "--".
        if ("o".equals(orderStat)) {
            return "已报";
        } else if ("p".equals(orderStat)) {
            return "部分成交";
        } else if ("c".equals(orderStat)) {
            return "已成交";
        } else if ("d".equals(orderStat)) {
            return "已撤单";
        }
        return "--";
    }

    /** The market's trading state: 0 trading, any other mark closed. */
    public static String getTradeStatusText(byte tradeStatusMark) {
        return tradeStatusMark == 0 ? "交易中" : "休市中";
    }

    /** A tick's side: 1 bought at the ask (外), 2 sold at the bid (内). */
    public static String getOffsetFlagText(short inOutFlag) {
        // Any flag other than 1 or 2 gives an empty string, so no side is shown.
        if (inOutFlag == 1) {
            return "外";
        } else if (inOutFlag == 2) {
            return "内";
        }
        return "";
    }

    /** The colour of a tick's side: rising for bought, falling for sold. */
    public static int getDirectionSign(short inOutFlag) {
        // Flags other than 1 and 2 take the flat colour.
        return inOutFlag == 1 ? QuoteUtils.colorRise : inOutFlag == 2 ? QuoteUtils.colorFall : QuoteUtils.colorFlat;
    }

    /**
     * Shows a failed trade call's message (or a general one when it has none); a call refused for
     * want of a login clears the login and opens the login screen.
     */
    public static void handleError(Context context, int code, String msg) {
        AppUtils.showToastWithGravity(context, TextUtils.isEmpty(msg) ? "出了点问题,请稍候再试~" : msg, Gravity.CENTER);
        // The toast is shown in every case; only the login-state code also sets the shared
        // upGoldLoggedIn flag to false before the login screen opens, so other screens see the
        // session as gone.
        if (code == UPGoldErrCode.UP_ERROR_LOGIN_STATUS) {
            MainApplication.upGoldLoggedIn = false;
            IntentUtil.startActivity(context, UPGoldLoginActivity.class);
        }
    }
}
