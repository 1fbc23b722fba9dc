/*
 * Static entry point through which a host app configures and opens the adviser web page. Callers
 * set the news type and UID (both required) and any options through the setters, then call start
 * or startJinNang. Each launch clears the user info held by UPUserPlugin and UPOrderPlugin,
 * validates the required values, builds the page URL with UrlBuilder, passes the options to
 * UpWebViewActivity as extras, and records the type and UID in UserSession. It then resets every
 * setter value to its default, so the setters must be called again before the next launch.
 */
package com.velrodor.investmentadviser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.velrodor.investmentadviser.util.DateUtils;
import com.velrodor.threeparty.pay.UPPay;

import java.util.Date;

public class UPInvestmentAdviserManager {

    /**
     * These static fields hold values from the setters until the next start or startJinNang reads
     * them. The defaults below are the ones resetState restores.
     */
    static boolean showLoading = true;

    static String newsType;

    static String uid;

    static int riskScore = -1;

    static String openPlat;

    static String queryDate;

    static String smartContentId;

    static boolean toPay = true;

    /**
     * Stay 0 unless set, and are passed to UpWebViewActivity unchanged.
     */
    static int titleBarColor;
    static int titleTextColor;
    static int titleActionColor;

    /**
     * Clears the UID, channel id and result URL that a page stores through setUserInfo, so the new
     * page does not inherit the previous page's values.
     */
    private static void resetUserInfo() {
        UPUserPlugin.mUID = "";
        UPUserPlugin.mChannelId = "";
        UPOrderPlugin.resultUrl = "";
    }

    private static void resetState() {
        newsType = null;
        uid = null;
        riskScore = -1;
        openPlat = null;
        queryDate = null;
        toPay = true;
        showLoading = true;
        smartContentId = null;
        titleActionColor = 0;
        titleBarColor = 0;
        titleTextColor = 0;
    }

    public static void setTest(boolean test) {

    }

    public static void setNewsType(String type) {
        newsType = type;
    }

    public static void setTitleBarColor(int color) {
        titleBarColor = color;
    }

    public static void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    public static void setTitleActionColor(int color) {
        titleActionColor = color;
    }

    public static void setUID(String UID) {
        uid = UID;
    }

    public static void setRiskScore(int score) {
        riskScore = score;
    }

    public static void setShowLoading(boolean showloading) {
        showLoading = showloading;
    }

    public static void setOpenplat(String string) {
        openPlat = string;
    }

    public static void setSmartContentId(String smartContentId) {
        UPInvestmentAdviserManager.smartContentId = smartContentId;
    }

    public static void setToPay(boolean toPay) {
        UPInvestmentAdviserManager.toPay = toPay;
    }

    /**
     * resp must be a PayResp; any other BaseResp subtype fails at the cast with
     * ClassCastException.
     */
    public static void finishWeiXinPay(Context context, BaseResp resp) {
        PayResp payResp = (PayResp) resp;
        UPPay pay = new UPPay(context);
        pay.finishWeiXinPay(payResp);
    }

    public static void setQueryDate(String queryDate) {
        UPInvestmentAdviserManager.queryDate = queryDate;
    }

    public static void start(Context context) {
        resetUserInfo();

        String type = newsType;
        String finalUID = uid;
        String finalOpenplat = openPlat;
        // These checks throw before any activity starts and before resetState runs. resetUserInfo
        // has already run, but the setter values are kept, so the caller can correct them and call
        // again.
        if (TextUtils.isEmpty(type)) {
            throw new RuntimeException("NewsType is empty");
        }

        if (TextUtils.isEmpty(finalUID)) {
            throw new RuntimeException("UID is empty");
        }

        // queryDate is optional. It is parsed and formatted back with the same "yyyy-MM-dd"
        // pattern and written back into the field. A value that DateUtils cannot parse throws.
        if (!TextUtils.isEmpty(queryDate)) {
            Date date = DateUtils.parse(queryDate, "yyyy-MM-dd");
            if (date == null) {
                throw new RuntimeException("日期格式不对");
            }

            queryDate = DateUtils.format(date, "yyyy-MM-dd");
        }

        try {
            Intent intent = new Intent(context, UpWebViewActivity.class);
            intent.putExtra("uid", finalUID);

            String url = "https://advisor.example/article/";

            // The article URL is built from the base URL, the UID, the type, the open platform and
            // the normalized query date.
            String urlString = UrlBuilder.buildArticleUrl(url, finalUID, type, context, finalOpenplat, queryDate);

            intent.putExtra("url", urlString);

            intent.putExtra("title_bar_color", titleBarColor);
            intent.putExtra("title_text_color", titleTextColor);
            intent.putExtra("title_action_color", titleActionColor);
            intent.putExtra("showloading", showLoading);
            intent.putExtra("NEWSTYPE", newsType);
            intent.putExtra("PAY", toPay);
            context.startActivity(intent);

            // Runs only after startActivity returns. UPOrderPlugin later reads these values to
            // identify the payer and to sign the result URL.
            UserSession.newsType = type;
            UserSession.uid = finalUID;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

        resetState();
    }

    /**
     * Follows the same flow as start, but opens the smart content list. It skips the query-date
     * check and passes smartContentId to buildSmartContentUrl instead of a date. queryDate is
     * still cleared by resetState afterwards.
     */
    public static void startJinNang(Context context) {
        resetUserInfo();

        String type = newsType;
        String finalUID = uid;
        String finalOpenplat = openPlat;
        if (TextUtils.isEmpty(type)) {
            throw new RuntimeException("NewsType is empty");
        }

        if (TextUtils.isEmpty(finalUID)) {
            throw new RuntimeException("UID is empty");
        }


        try {
            Intent intent = new Intent(context, UpWebViewActivity.class);
            intent.putExtra("uid", finalUID);

            String url = "https://advisor.example/smart/contentList/";

            String urlString = UrlBuilder.buildSmartContentUrl(url, finalUID, type, context, finalOpenplat, smartContentId);

            intent.putExtra("url", urlString);

            intent.putExtra("title_bar_color", titleBarColor);
            intent.putExtra("title_text_color", titleTextColor);
            intent.putExtra("title_action_color", titleActionColor);
            intent.putExtra("showloading", showLoading);
            intent.putExtra("NEWSTYPE", newsType);
            intent.putExtra("PAY", toPay);
            context.startActivity(intent);

            UserSession.newsType = type;
            UserSession.uid = finalUID;

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        resetState();
    }

}
