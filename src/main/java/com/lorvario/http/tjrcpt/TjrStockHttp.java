/*
 * Builds the HTTP calls for stock quote data and returns the response text from one shared
 * HttpRequester. Quote, minute-line, index and ranking calls all go through real, which puts the
 * "method" pair first and sends a GET to the real-time address. Kline calls go through
 * requester.request to the kline address instead, with the period's server method name as
 * "method". Both addresses are read from TjrBaseApi once, when the single instance is built, and
 * are kept in final fields, so a later change there does not reach an instance that already
 * exists.
 */
package com.lorvario.http.tjrcpt;

import com.lorvario.http.HttpRequester;
import com.lorvario.http.TjrBaseApi;

import org.apache.http.message.BasicNameValuePair;

/**
 * Client for the quote endpoints: quotes, minute lines and index lists are read with GET from the
 * real-time quote address (each request names its "method"), klines are posted to the kline
 * address. Each method returns the response text.
 */
public class TjrStockHttp {
	/**
	 * Built lazily by getInstance and then kept for the life of the process.
	 */
	private static TjrStockHttp instance;
	private final HttpRequester requester = new HttpRequester();
	private final String realUrl = TjrBaseApi.mApiStockRealUri.uri();
	/**
	 * The kline path never changes; only the "method" pair picks the period.
	 */
	private final String klineUrl = TjrBaseApi.mApiKLineUri.uri() + "/kline.do";

	/** The kline periods, each with the server method that returns it. */
	public enum KlineMethod {
		/**
		 * Order matters: getKlineData picks a constant by its index in values(), so KLINE_DAY is 4
		 * and KLINE_30MIN is 7. Inserting or reordering constants changes which period an int
		 * selects.
		 */
		KLINE_5MIN("get5Mindata"), KLINE_10MIN("get10Mindata"), KLINE_15MIN("get15Mindata"),
		KLINE_60MIN("get60Mindata"), KLINE_DAY("findDateKlineBybAnda"), KLINE_WEEK("findWeekDateKlineByNum"),
		KLINE_MONTH("findMonthDateKlineByNum"), KLINE_30MIN("get30Mindata");

		/**
		 * Sent as the "method" pair; getKline and getKlineData read it directly, since the
		 * enclosing class can reach a private field of its nested enum.
		 */
		private final String method;

		KlineMethod(String method) {
			this.method = method;
		}
	}

	private TjrStockHttp() {
	}

	/**
	 * Synchronized, so two first calls at once still build only one instance; every call takes the
	 * lock.
	 */
	public static synchronized TjrStockHttp getInstance() {
		if (instance == null) {
			instance = new TjrStockHttp();
		}
		return instance;
	}

	/**
	 * Makes a new array one longer than pairs, with method in slot 0 and the caller's pairs copied
	 * after it in order. For example, real("getStockDetails", a, b) sends method, a, b; with no
	 * pairs, only method is sent.
	 */
	private String real(String method, BasicNameValuePair... pairs) {
		BasicNameValuePair[] all = new BasicNameValuePair[pairs.length + 1];
		all[0] = new BasicNameValuePair("method", method);
		System.arraycopy(pairs, 0, all, 1, pairs.length);
		return requester.doGet(realUrl, all);
	}

	/** Quotes of the comma separated codes, each carrying the value of field, and isRun. */
	public String getStockQuotes(String fullcodes, String field) {
		// isRun is sent with an empty value here, as in the other quote calls that carry it.
		return real("getStockQuotes", new BasicNameValuePair("fullcodes", fullcodes),
				new BasicNameValuePair("field", field), new BasicNameValuePair("isRun", ""));
	}

	/** Quotes of the codes plus the minute line of code. */
	public String queryQuotes(String fullcodes, String code) {
		return real("queryQuotes", new BasicNameValuePair("fullcodes", fullcodes),
				new BasicNameValuePair("code", code), new BasicNameValuePair("isRun", ""));
	}

	/** Quote, trade details and order book of one stock. */
	public String getStockDetails(String fullcode) {
		return real("getStockDetails", new BasicNameValuePair("fullcode", fullcode), new BasicNameValuePair("isRun", ""));
	}

	public String getStockMinTime(String fullcode) {
		return real("getStockMinTime", new BasicNameValuePair("fullcode", fullcode), new BasicNameValuePair("isRun", ""));
	}

	public String getExtraMinuteQuotes(String fullcode) {
		// Unlike getStockMinTime, this call sends no isRun pair.
		return real("getExtraMinTime", new BasicNameValuePair("fullcode", fullcode));
	}

	/** Minute line of an index; market is its market code ("sh01"...). */
	public String getIndexMinTime(String code, String market) {
		return real("getIndexMinTime", new BasicNameValuePair("code", code), new BasicNameValuePair("market", market));
	}

	/** Minute line of an index with its num leading stocks (maxList). */
	public String getIndexMinTime(String code, String market, String num) {
		// Uses the same server method as the two-argument overload and only adds the num pair.
		return real("getIndexMinTime", new BasicNameValuePair("code", code), new BasicNameValuePair("market", market),
				new BasicNameValuePair("num", num));
	}

	public String getIndexDetail(String stockKey, String fullcode) {
		return real("getIndexDetail", new BasicNameValuePair("stockKey", stockKey),
				new BasicNameValuePair("fullcode", fullcode), new BasicNameValuePair("isRun", ""));
	}

	/** The three hot lists (sectors, rise, five-minute rise) with the given lengths. */
	public String getIndexHotList(String bkrate, String hzarate, String hzarate5m) {
		return real("getIndexHotList", new BasicNameValuePair("bkrate", bkrate),
				new BasicNameValuePair("hzarate", hzarate), new BasicNameValuePair("hzarate5m", hzarate5m));
	}

	/**
	 * startNum and endNum are turned into decimal text, so 0 and 19 are sent as "0" and "19".
	 */
	public String getRankList(String changeRateType, String field, String sort, int startNum, int endNum) {
		return real("getRankList", new BasicNameValuePair("changeRateType", changeRateType),
				new BasicNameValuePair("field", field), new BasicNameValuePair("sort", sort),
				new BasicNameValuePair("startNum", String.valueOf(startNum)),
				new BasicNameValuePair("endNum", String.valueOf(endNum)), new BasicNameValuePair("isRun", ""));
	}

	/** num bars of the period; klineCode picks the price adjustment. */
	public String getKline(String fullcode, KlineMethod period, String klineCode, String num, String market) {
		// Goes through requester.request rather than the GET helper; klineCode is sent under the
		// name "xd".
		return requester.request(klineUrl, new BasicNameValuePair("method", period.method),
				new BasicNameValuePair("fullcode", fullcode), new BasicNameValuePair("xd", klineCode),
				new BasicNameValuePair("num", num), new BasicNameValuePair("market", market));
	}

	/** num bars up to date; period is the index of a KlineMethod (4 is the day kline). */
	public String getKlineData(String fullcode, int period, String num, String date, String klineCode) {
		// period indexes values() directly, so a value outside 0..7 throws
		// ArrayIndexOutOfBoundsException before any request is made. For example, 4 gives
		// KLINE_DAY and sends "findDateKlineBybAnda". This call sends date in place of market.
		return requester.request(klineUrl, new BasicNameValuePair("method", KlineMethod.values()[period].method),
				new BasicNameValuePair("fullcode", fullcode), new BasicNameValuePair("xd", klineCode),
				new BasicNameValuePair("num", num), new BasicNameValuePair("date", date));
	}
}
