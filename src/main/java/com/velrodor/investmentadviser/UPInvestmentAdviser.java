/*
 * Shared string constants: news type codes ("0" to "7", and "101" for TYPE_JINNANG), broadcast
 * action names, and intent extra keys for payment results. The class holds no behavior.
 */
package com.velrodor.investmentadviser;

public class UPInvestmentAdviser {

    public static final String TYPE_NEWS_ALL = "0";

    public static final String TYPE_NEWS_PDJN = "1";

    public static final String TYPE_NEWS_JCTJ = "2";

    public static final String TYPE_NEWS_FPDS = "3";

    public static final String TYPE_NEWS_SMBF = "4";

    public static final String TYPE_NEWS_ZYQNJ = "5";

    public static final String TYPE_NEWS_CDJJS = "6";

    public static final String TYPE_NEWS_CPDG = "7";

    public static final String TYPE_JINNANG = "101";

    /**
     * Same action string that UPOrderPlugin broadcasts when a page reports "uidAuthFailed", so a
     * host app can register a receiver for it with this constant.
     */
    public static final String UPNEWS_UID_AUTH_FAILED_ACTION = "UPUPNEWS.UidAuthFailed";

    public static final String UPNEWS_PAY_FINISHED_ACTION = "UPUPNEWS.ACTION_PAY_FINISHED";

    /**
     * Same key UPOrderPlugin reads from the payment-finished broadcast. There, 0 means success, -2
     * means cancelled, and -1 or a missing value means failure.
     */
    public static final String EXTRA_RESULT = "UPPay.EXTRA_RESULT";

    public static final String EXTRA_ORDER_NO = "UPPay.EXTRA_ORDER_NO";

    public static final String EXTRA_PAY_CHANNEL = "UPPay.EXTRA_PAY_CHANNEL";

    public static final String EXTRA_PAY_UID = "UPPay.EXTRA_PAY_UID";

    public static final String EXTRA_PAY_AMOUNT = "UPPay.EXTRA_PAY_AMOUNT";

}
