/*
 * Builds request URLs and performs form requests against trading, market, account, coupon, news,
 * invite and ranking endpoints, each selected by a project name. buildUrl turns a project name and
 * path into a full ".do" address, and each public method pairs that address with named parameters.
 * Most methods hand the address and pairs to the one shared HttpRequester and return its result
 * string. getRechargeUrl, getWithdrawTxUrl and getCardRechargeUrl instead only return a UTF-8
 * query URL from buildQueryUrl. The single instance comes from getInstance, so every caller shares
 * one requester.
 */
package com.lorvario.http.tjrcpt;

import android.text.TextUtils;

import com.lorvario.http.HttpRequester;
import com.lorvario.http.util.WpProjectname;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 微盘交易接口调用
 */
public class WeipanHttp {

	/**
	 * Created once in the private constructor and reused by every request method, so any state the
	 * requester keeps is shared across all callers of the singleton.
	 */
	private final HttpRequester requester;

	/**
	 * Returns the instance held by Holder; by Java's class initialization rules Holder, and with
	 * it the instance, is created on the first call here, once and without extra locking.
	 */
	public static WeipanHttp getInstance() {
		return Holder.instance;
	}

	/**
	 * Pairs each chart period with its request path and the number sent as the "minute" parameter.
	 * Positive values are minute periods, while 0, -1 and -2 are codes for day, week and month
	 * that share the same parameter.
	 */
	public enum KlineReqEnum {
		/**
		 * The four minute periods from here to KLINE_60 share one path and differ only in the
		 * minute value sent, so adding another minute period needs a new constant and no new path.
		 */
		KLINE_5(5, "/market/goods_kline/get_minute"),
		KLINE_15(15, "/market/goods_kline/get_minute"),
		KLINE_30(30, "/market/goods_kline/get_minute"),
		KLINE_60(60, "/market/goods_kline/get_minute"),
		/**
		 * The values 0, -1 and -2 used here and in the next two constants are sent as "minute" and
		 * are also the keys getKlineReqEnumByMinute looks up, so each must stay distinct from
		 * every other constant.
		 */
		KLINE_DAY(0, "/market/goods_kline/get_day"),
		KLINE_WEEK(-1, "/market/goods_kline/get_week"),
		KLINE_MONTH(-2, "/market/goods_kline/get_month");

		/**
		 * Sent as the "minute" request parameter by getKlineUrl and matched by
		 * getKlineReqEnumByMinute.
		 */
		private final int minute;
		/**
		 * Path appended after the project name by buildUrl, without the ".do" suffix, which
		 * buildUrl adds.
		 */
		private final String reqDo;

		KlineReqEnum(int minute, String reqDo) {
			this.minute = minute;
			this.reqDo = reqDo;
		}

		public int minute() {
			return minute;
		}

		/**
		 * Scans the constants in declaration order and returns the one whose minute equals the
		 * argument. Since every value is distinct at most one can match: 30 gives KLINE_30 and -1
		 * gives KLINE_WEEK.
		 */
		public static KlineReqEnum getKlineReqEnumByMinute(int minute) {
			for (KlineReqEnum klineReqEnum : KlineReqEnum.values()) {
				if (klineReqEnum.minute == minute) {
					return klineReqEnum;
				}
			}
			// Any unmatched value, such as 10 or 120, falls back to the five-minute period rather
			// than null, so callers never need a null check.
			return KLINE_5;
		}

		public String reqDo() {
			return reqDo;
		}
	}

	/**
	 * Private so that Holder's single instance is the only one, which keeps one shared requester.
	 */
	private WeipanHttp() {
		requester = new HttpRequester();
	}

	/**
	 * Joins the base URI for the project, the project name, the endpoint path and ".do". With
	 * projectName "p" and url "/order/close" the result is the base for "p" followed by
	 * "p/order/close.do".
	 */
	private String buildUrl(String projectName, String url) {
		// TextUtils.isEmpty is true for both null and "", so either one is replaced by the default
		// project's name before it is used for the base lookup and in the path.
		if (TextUtils.isEmpty(projectName)) {
			projectName = WpProjectname.getDefault().getName();
		}
		// The base is looked up with the possibly replaced name, so the base and the name segment
		// always refer to the same project.
		String baseUrl = WpProjectname.getmApiTjrWeipanUriByName(projectName);
		// The base is concatenated as is, so any separator between it and the project name must
		// come from the value WpProjectname returns.
		return baseUrl + projectName + url + ".do";
	}

	/**
	 * 卡充值
	 *
	 * @param url     used as the request address as given
	 * @param userId
	 * @param phone
	 * @param type
	 * @param token
	 * @param cardNo
	 * @param money
	 * @return
	 */
	public String getCardRechargeUrl(String url, String userId, String phone, String type, String token, String cardNo, String money) {

		String money_fen = "";
		if(!TextUtils.isEmpty(money)) {
			// The amount is converted exactly from yuan to fen as a decimal, then sent as a double's
			// text: "10" is sent as "1000.0" and "0.1" as "10.0". Text that does not parse as a
			// number throws NumberFormatException before any URL is built. An empty or null money
			// skips the conversion and sends money as an empty string.
			money_fen = toFen(money);
		}

		// Only these six pairs are sent, with no weipan_name or weipan_version, and the query is
		// appended straight to the caller's url because buildUrl is not used here.
		return buildQueryUrl(url
				, new BasicNameValuePair("userId", userId)
				, new BasicNameValuePair("phone", phone)
				, new BasicNameValuePair("type", type)
				, new BasicNameValuePair("token", token)
				, new BasicNameValuePair("cardNo", cardNo)
				, new BasicNameValuePair("money", money_fen)
		);
	}

	/** Yuan to fen, converted exactly as a decimal and sent as a double's text: "0.1" gives "10.0". */
	private static String toFen(String yuan) {
		// Extra decimals are kept rather than rounded: "0.125" gives "12.5". Amounts of 100000
		// yuan and more reach 10^7 fen, which Double.toString writes in exponent form, so "100000"
		// gives "1.0E7".
		return String.valueOf(new BigDecimal(yuan.trim()).movePointRight(2).doubleValue());
	}

	/**
	 * 充值链接地址
	 *
	 * @param projectName
	 * @param mars_cid
	 * @param userId
	 * @param mobile
	 * @param token
	 * @return
	 */
	public String getRechargeUrl(String projectName, String mars_cid, String userId, String mobile, String token) {
		// The path is looked up with the projectName exactly as passed, before buildUrl
		// substitutes the default name for an empty one, while buildUrl itself uses the
		// substituted name.
		String requestUrl = buildUrl(projectName, WpProjectname.getRechargeByName(projectName));
		// Returns a URL string for the caller to open. No request is made here, so the token and
		// mobile travel inside the returned query.
		return buildQueryUrl(requestUrl
				, new BasicNameValuePair("mars_cid", mars_cid)
				, new BasicNameValuePair("weipan_name", "weipan_android")
				, new BasicNameValuePair("weipan_version", "2")
				, new BasicNameValuePair("userId", userId)
				, new BasicNameValuePair("mobile", mobile)
				, new BasicNameValuePair("token", token)
		);
	}

	/**
	 * 提现
	 *
	 * @param projectName
	 * @param mars_cid
	 * @param userId
	 * @param mobile
	 * @param token
	 * @return
	 */
	public String getWithdrawTxUrl(String projectName, String mars_cid, String userId, String mobile, String token) {
		// Like getRechargeUrl this only builds a URL and makes no request, but its path is fixed
		// rather than looked up by project.
		String requestUrl = buildUrl(projectName, "/withdraw/tx");
		return buildQueryUrl(requestUrl
				, new BasicNameValuePair("mars_cid", mars_cid)
				, new BasicNameValuePair("weipan_name", "weipan_android")
				, new BasicNameValuePair("weipan_version", "2")
				, new BasicNameValuePair("userId", userId)
				, new BasicNameValuePair("mobile", mobile)
				, new BasicNameValuePair("token", token)
		);
	}

	/**
	 * Appends "?" and the pairs in argument order, each name and value URL-encoded as UTF-8. The
	 * "?" is added unconditionally, so the url passed in must not already carry a query.
	 */
	private String buildQueryUrl(String url, NameValuePair... params) {
		// Arrays.asList wraps the varargs array without copying, which is enough because format
		// only reads it.
		List<NameValuePair> nvps = Arrays.asList(params);
		url = url + "?" + URLEncodedUtils.format(nvps, "UTF-8");
		return url;
	}

	/**
	 * 获得验证码
	 *
	 * @param projectName
	 * @param mars_cid
	 * @param userId
	 * @param mobile
	 * @param type
	 * @return
	 */
	public String getSecurityCodeUrl(String projectName, String mars_cid, String userId, String mobile, String type) {
		// Sends the request immediately through the shared requester and returns whatever string
		// doRequest yields, not a URL. The same holds for every method below that calls doRequest.
		String requestUrl = buildUrl(projectName, "/security/get_code");
		// Pairs are passed in this order to doRequest, and the mobile number and type choose which
		// code is requested.
		String returnResult = requester.doRequest(requestUrl
				, new BasicNameValuePair("mars_cid", mars_cid)
				, new BasicNameValuePair("userId", userId)
				, new BasicNameValuePair("weipan_name", "weipan_android")
				, new BasicNameValuePair("weipan_version", "2")
				, new BasicNameValuePair("mobile", mobile)
				, new BasicNameValuePair("type", type)
		);
		return returnResult;
	}

	/**
	 * Asks the "/security/tel_exist" endpoint about a mobile number with the same identity pairs
	 * as getSecurityCodeUrl but no type, and returns the requester's raw result.
	 */
	public String getTelExistUrl(String projectName, String mars_cid, String userId, String mobile) {
		String requestUrl = buildUrl(projectName, "/security/tel_exist");
		String returnResult = requester.doRequest(requestUrl
				, new BasicNameValuePair("mars_cid", mars_cid)
				, new BasicNameValuePair("userId", userId)
				, new BasicNameValuePair("weipan_name", "weipan_android")
				, new BasicNameValuePair("weipan_version", "2")
				, new BasicNameValuePair("mobile", mobile)
		);
		return returnResult;
	}

	/**
	 * 获得余额
	 *
	 * @param mars_cid
	 * @param userId
	 * @param token
	 * @param mobile
	 * @return
	 */
	public String getBalanceUrl(String projectName, String mars_cid, String userId, String token, String mobile) {
		// Fetches the balance with the full identity set: mars_cid, userId, the two weipan pairs,
		// token and mobile.
		String requestUrl = buildUrl(projectName, "/userinfo/balance");
		String returnResult = requester.doRequest(requestUrl
				, new BasicNameValuePair("mars_cid", mars_cid)
				, new BasicNameValuePair("userId", userId)
				, new BasicNameValuePair("weipan_name", "weipan_android")
				, new BasicNameValuePair("weipan_version", "2")
				, new BasicNameValuePair("token", token)
				, new BasicNameValuePair("mobile", mobile)
		);
		return returnResult;
	}

	/**
	 * 银行卡信息录入
	 *
	 * @param projectName
	 * @param mars_cid
	 * @param userId
	 * @param token
	 * @param mobile
	 * @param cardNum
	 * @param cardName
	 * @param province
	 * @param city
	 * @param bankName
	 * @param subBranch
	 * @return
	 */
	public String getCardUpdateUrl(String projectName, String mars_cid, String userId, String token, String mobile,
								   String cardNum, String cardName, String province, String city, String bankName, String subBranch) {
		String requestUrl = buildUrl(projectName, "/card/update");
		// The six card fields follow the identity pairs and are sent as given; none is checked or
		// trimmed here, so empty or null values reach the requester unchanged.
		String returnResult = requester.doRequest(requestUrl
				, new BasicNameValuePair("mars_cid", mars_cid)
				, new BasicNameValuePair("userId", userId)
				, new BasicNameValuePair("weipan_name", "weipan_android")
				, new BasicNameValuePair("weipan_version", "2")
				, new BasicNameValuePair("token", token)
				, new BasicNameValuePair("mobile", mobile)
				, new BasicNameValuePair("cardNum", cardNum)
				, new BasicNameValuePair("cardName", cardName)
				, new BasicNameValuePair("province", province)
				, new BasicNameValuePair("city", city)
				, new BasicNameValuePair("bankName", bankName)
				, new BasicNameValuePair("subBranch", subBranch)
		);
		return returnResult;
	}

	/**
	 * 银行卡信息查询
	 *
	 * @param projectName
	 * @param mars_cid
	 * @param userId
	 * @param token
	 * @param mobile
	 * @return
	 */
	public String getCardQueryUrl(String projectName, String mars_cid, String userId, String token, String mobile, String type) {
		// The type argument is sent under the key "type" after the identity pairs.
		String requestUrl = buildUrl(projectName, "/card/query");
		String returnResult = requester.doRequest(requestUrl
				, new BasicNameValuePair("mars_cid", mars_cid)
				, new BasicNameValuePair("userId", userId)
				, new BasicNameValuePair("weipan_name", "weipan_android")
				, new BasicNameValuePair("weipan_version", "2")
				, new BasicNameValuePair("token", token)
				, new BasicNameValuePair("mobile", mobile)
				, new BasicNameValuePair("type", type)
		);
		return returnResult;
	}

	/**
	 * 用户的卷列表
	 *
	 * @param projectName
	 * @param mars_cid
	 * @param userId
	 * @param token
	 * @param mobile
	 * @param pageNo
	 * @param pageSize
	 * @param flag     sent as couponId
	 * @return
	 */
	public String getCouponListUrl(String projectName, String mars_cid, String userId, String token, String mobile, int pageNo, int pageSize, String flag) {
		String requestUrl = buildUrl(projectName, "/coupon/list");
		// pageNo and pageSize are plain ints written as decimal text, so zero or negative values
		// are sent unchanged and paging rules are left to the server.
		String returnResult = requester.doRequest(requestUrl
				, new BasicNameValuePair("mars_cid", mars_cid)
				, new BasicNameValuePair("userId", userId)
				, new BasicNameValuePair("weipan_name", "weipan_android")
				, new BasicNameValuePair("weipan_version", "2")
				, new BasicNameValuePair("token", token)
				, new BasicNameValuePair("mobile", mobile)
				, new BasicNameValuePair("pageNo", String.valueOf(pageNo))
				, new BasicNameValuePair("pageSize", String.valueOf(pageSize))
				, new BasicNameValuePair("couponId", flag)
		);
		return returnResult;
	}

	/**
	 * 我的卷列表数量
	 *
	 * @param projectName
	 * @param mars_cid
	 * @param userId
	 * @param token
	 * @param mobile
	 * @return
	 */
	public String getCouponCountsUrl(String projectName, String mars_cid, String userId, String token, String mobile) {
		// Takes the same arguments as getCouponSendUrl and differs only in the path it calls.
		String requestUrl = buildUrl(projectName, "/coupon/counts");
		String returnResult = requester.doRequest(requestUrl
				, new BasicNameValuePair("mars_cid", mars_cid)
				, new BasicNameValuePair("userId", userId)
				, new BasicNameValuePair("weipan_name", "weipan_android")
				, new BasicNameValuePair("weipan_version", "2")
				, new BasicNameValuePair("token", token)
				, new BasicNameValuePair("mobile", mobile)
		);
		return returnResult;
	}

	/**
	 * 刷新商品实时行情
	 *
	 * @param projectName
	 * @param mars_cid
	 * @param userId
	 * @param fdm
	 * @param token
	 * @param mobile
	 * @return
	 */
	public String getGoodsNowUrl(String projectName, String mars_cid, String userId, String fdm, String token, String mobile) {
		// The instrument code goes out under the plural key "fdms", unlike the minute-line
		// methods, which send it as "fdm".
		String requestUrl = buildUrl(projectName, "/market/goods_now/get");
		String returnResult = requester.doRequest(requestUrl
				, new BasicNameValuePair("mars_cid", mars_cid)
				, new BasicNameValuePair("userId", userId)
				, new BasicNameValuePair("weipan_name", "weipan_android")
				, new BasicNameValuePair("weipan_version", "2")
				, new BasicNameValuePair("fdms", fdm)
				, new BasicNameValuePair("token", token)
				, new BasicNameValuePair("mobile", mobile)

		);
		return returnResult;
	}

	/**
	 * 获得分时线
	 *
	 * @param projectName
	 * @param mars_cid
	 * @param userId
	 * @param fdm
	 * @param token
	 * @param mobile
	 * @return
	 */
	public String getGoodsMinuteLineUrl(String projectName, String mars_cid, String userId, String fdm, String token, String mobile) {
		// Same pairs as getGoodsMinuteLineHourUrl; only the path differs.
		String requestUrl = buildUrl(projectName, "/market/goods_minute_line/get");
		String returnResult = requester.doRequest(requestUrl
				, new BasicNameValuePair("mars_cid", mars_cid)
				, new BasicNameValuePair("userId", userId)
				, new BasicNameValuePair("weipan_name", "weipan_android")
				, new BasicNameValuePair("weipan_version", "2")
				, new BasicNameValuePair("fdm", fdm)
				, new BasicNameValuePair("token", token)
				, new BasicNameValuePair("mobile", mobile)

		);
		return returnResult;
	}

	/**
	 * 获得小时分时线
	 *
	 * @param projectName
	 * @param mars_cid
	 * @param userId
	 * @param fdm
	 * @param token
	 * @param mobile
	 * @return
	 */
	public String getGoodsMinuteLineHourUrl(String projectName, String mars_cid, String userId, String fdm, String token, String mobile) {
		// Sends the instrument code as "fdm" together with the usual identity pairs.
		String requestUrl = buildUrl(projectName, "/market/goods_minute_line/get_hour");
		String returnResult = requester.doRequest(requestUrl
				, new BasicNameValuePair("mars_cid", mars_cid)
				, new BasicNameValuePair("userId", userId)
				, new BasicNameValuePair("weipan_name", "weipan_android")
				, new BasicNameValuePair("weipan_version", "2")
				, new BasicNameValuePair("fdm", fdm)
				, new BasicNameValuePair("token", token)
				, new BasicNameValuePair("mobile", mobile)
		);
		return returnResult;
	}

	/**
	 * A null klineReqEnum throws NullPointerException on the next line, before any request is
	 * sent.
	 */
	public String getKlineUrl(String projectName, KlineReqEnum klineReqEnum, String userId, String fdm, String dateTime, String token, String mobile, String mars_cid, String type) {
		// The path comes from the enum, so the day, week and month periods each reach their own
		// endpoint while the minute periods share one.
		String requestUrl = buildUrl(projectName, klineReqEnum.reqDo);
		// The minute value is sent even for day, week and month, where it is 0, -1 or -2.
		String returnResult = requester.doRequest(requestUrl
				, new BasicNameValuePair("mars_cid", mars_cid)
				, new BasicNameValuePair("userId", userId)
				, new BasicNameValuePair("minute", String.valueOf(klineReqEnum.minute))
				, new BasicNameValuePair("dateTime", dateTime)
				, new BasicNameValuePair("weipan_name", "weipan_android")
				, new BasicNameValuePair("weipan_version", "2")
				, new BasicNameValuePair("fdm", fdm)
				, new BasicNameValuePair("token", token)
				, new BasicNameValuePair("type", TextUtils.isEmpty(type) ? "v" : type)
				, new BasicNameValuePair("mobile", mobile)
		);
		return returnResult;
	}

	/**
	 * 创建订单
	 *
	 * @param projectName
	 * @param mars_cid
	 * @param userId
	 * @param token
	 * @param mobile
	 * @param productId
	 * @param plRatio
	 * @param contract
	 * @param type
	 * @param sl
	 * @param isJuan
	 * @param juanNo
	 * @param topLimit
	 * @param bottomLimit
	 * @param bottomPrice
	 * @param topPrice
	 * @return
	 */
	public String getOrderCreateUrl(String projectName, String mars_cid, String userId, String token, String mobile,
									String productId, String plRatio, String contract, int type, int sl, int isJuan, String juanNo, String couponId,
									String topLimit, String bottomLimit, String bottomPrice, String topPrice, String backStr) {
		// In this signature bottomPrice comes before topPrice, but they are sent under their own
		// names; swapping the arguments at a call site silently swaps the two prices.
		String requestUrl = buildUrl(projectName, "/order/create");
		// Several wire names differ from the Java names: juanNo goes as "juanno", topLimit as
		// "toplimit" and bottomLimit as "bottomlimit". The int fields type, sl and isJuan are sent
		// as decimal text.
		String returnResult = requester.doRequest(requestUrl
				, new BasicNameValuePair("mars_cid", mars_cid)
				, new BasicNameValuePair("userId", userId)
				, new BasicNameValuePair("weipan_name", "weipan_android")
				, new BasicNameValuePair("weipan_version", "2")
				, new BasicNameValuePair("token", token)
				, new BasicNameValuePair("mobile", mobile)
				, new BasicNameValuePair("productId", productId)
				, new BasicNameValuePair("plRatio", plRatio)
				, new BasicNameValuePair("contract", contract)
				, new BasicNameValuePair("type", String.valueOf(type))
				, new BasicNameValuePair("sl", String.valueOf(sl))
				, new BasicNameValuePair("isJuan", String.valueOf(isJuan))
				, new BasicNameValuePair("juanno", juanNo)
				, new BasicNameValuePair("couponId", couponId)
				, new BasicNameValuePair("toplimit", topLimit)
				, new BasicNameValuePair("bottomlimit", bottomLimit)
				, new BasicNameValuePair("topPrice", topPrice)
				, new BasicNameValuePair("bottomPrice", bottomPrice)
				, new BasicNameValuePair("backStr", backStr)
		);
		return returnResult;
	}

	/**
	 * 平仓
	 *
	 * @param projectName
	 * @param mars_cid
	 * @param userId
	 * @param token
	 * @param mobile
	 * @param contract
	 * @param orderId
	 * @return
	 */
	public String getOrderCloseUrl(String projectName, String mars_cid, String userId, String token, String mobile, String contract, long orderId) {
		String requestUrl = buildUrl(projectName, "/order/close");
		// orderId is a long written with String.valueOf, so large ids are sent in full without
		// exponent formatting.
		String returnResult = requester.doRequest(requestUrl
				, new BasicNameValuePair("mars_cid", mars_cid)
				, new BasicNameValuePair("userId", userId)
				, new BasicNameValuePair("weipan_name", "weipan_android")
				, new BasicNameValuePair("weipan_version", "2")
				, new BasicNameValuePair("token", token)
				, new BasicNameValuePair("mobile", mobile)
				, new BasicNameValuePair("contract", contract)
				, new BasicNameValuePair("orderId", String.valueOf(orderId))
		);
		return returnResult;
	}

	/**
	 * 设置止盈止损
	 *
	 * @param projectName
	 * @param mars_cid
	 * @param userId
	 * @param token
	 * @param mobile
	 * @param orderId
	 * @param contract
	 * @param topLimit
	 * @param bottomLimit
	 * @param topPrice
	 * @param bottomPrice
	 * @return
	 */
	public String getOrderEditUrl(String projectName, String mars_cid, String userId, String token, String mobile,
								  long orderId, String contract, String topLimit, String bottomLimit, String topPrice, String bottomPrice) {
		// Unlike getOrderCreateUrl, this signature takes topPrice before bottomPrice. Both methods
		// send the lower-case limit keys "toplimit" and "bottomlimit".
		String requestUrl = buildUrl(projectName, "/order/edit");
		String returnResult = requester.doRequest(requestUrl
				, new BasicNameValuePair("mars_cid", mars_cid)
				, new BasicNameValuePair("userId", userId)
				, new BasicNameValuePair("weipan_name", "weipan_android")
				, new BasicNameValuePair("weipan_version", "2")
				, new BasicNameValuePair("token", token)
				, new BasicNameValuePair("mobile", mobile)
				, new BasicNameValuePair("orderId", String.valueOf(orderId))
				, new BasicNameValuePair("contract", contract)
				, new BasicNameValuePair("toplimit", topLimit)
				, new BasicNameValuePair("bottomlimit", bottomLimit)
				, new BasicNameValuePair("topPrice", topPrice)
				, new BasicNameValuePair("bottomPrice", bottomPrice)
		);
		return returnResult;
	}

	/**
	 * 订单详情
	 *
	 * @param projectName
	 * @param mars_cid
	 * @param userId
	 * @param token
	 * @param mobile
	 * @param orderId
	 * @return
	 */
	public String getOrderDetailUrl(String projectName, String mars_cid, String userId, String token, String mobile,
									long orderId, int orderType) {
		// orderType is an int here but a String in getOrderHistoryUrl; both are sent as text.
		String requestUrl = buildUrl(projectName, "/order_view/detail");
		String returnResult = requester.doRequest(requestUrl
				, new BasicNameValuePair("mars_cid", mars_cid)
				, new BasicNameValuePair("userId", userId)
				, new BasicNameValuePair("weipan_name", "weipan_android")
				, new BasicNameValuePair("weipan_version", "2")
				, new BasicNameValuePair("token", token)
				, new BasicNameValuePair("mobile", mobile)
				, new BasicNameValuePair("orderId", String.valueOf(orderId))
				, new BasicNameValuePair("orderType", String.valueOf(orderType))
		);
		return returnResult;
	}

	/**
	 * 历史订单
	 *
	 * @param projectName
	 * @param mars_cid
	 * @param userId
	 * @param token
	 * @param mobile
	 * @param orderType
	 * @param pageNo
	 * @param pageSize
	 * @param st
	 * @param et
	 * @return
	 */
	public String getOrderHistoryUrl(String projectName, String mars_cid, String userId, String token, String mobile,
									 String orderType, int pageNo, int pageSize, String st, String et) {
		String requestUrl = buildUrl(projectName, "/order_view/history");
		// The orderType argument is sent under the key "type", and st and et are passed through as
		// given text.
		String returnResult = requester.doRequest(requestUrl
				, new BasicNameValuePair("mars_cid", mars_cid)
				, new BasicNameValuePair("userId", userId)
				, new BasicNameValuePair("weipan_name", "weipan_android")
				, new BasicNameValuePair("weipan_version", "2")
				, new BasicNameValuePair("token", token)
				, new BasicNameValuePair("mobile", mobile)
				, new BasicNameValuePair("type", orderType)
				, new BasicNameValuePair("pageNo", String.valueOf(pageNo))
				, new BasicNameValuePair("pageSize", String.valueOf(pageSize))
				, new BasicNameValuePair("st", st)
				, new BasicNameValuePair("et", et)
		);
		return returnResult;
	}

	/**
	 * 当前持仓
	 *
	 * @param projectName
	 * @param mars_cid
	 * @param userId
	 * @param token
	 * @param mobile
	 * @return
	 */
	public String getOrderPositionUrl(String projectName, String mars_cid, String userId, String token, String mobile) {
		// Carries the same identity pairs as getHomeIndexUrl, only with a different path.
		String requestUrl = buildUrl(projectName, "/order_view/position");
		String returnResult = requester.doRequest(requestUrl
				, new BasicNameValuePair("mars_cid", mars_cid)
				, new BasicNameValuePair("userId", userId)
				, new BasicNameValuePair("weipan_name", "weipan_android")
				, new BasicNameValuePair("weipan_version", "2")
				, new BasicNameValuePair("token", token)
				, new BasicNameValuePair("mobile", mobile)
		);
		return returnResult;
	}

	/**
	 * 资金流水
	 *
	 * @param projectName
	 * @param mars_cid
	 * @param userId
	 * @param token
	 * @param mobile
	 * @param type
	 * @param pageNo
	 * @param pageSize
	 * @param st
	 * @param et
	 * @return
	 */
	public String getTransferListUrl(String projectName, String mars_cid, String userId, String token, String mobile, String type, int pageNo, int pageSize, String st, String et) {
		String requestUrl = buildUrl(projectName, "/transfer/list");
		// Same layout as getOrderHistoryUrl: type, then paging, then the st and et bounds as text.
		String returnResult = requester.doRequest(requestUrl
				, new BasicNameValuePair("mars_cid", mars_cid)
				, new BasicNameValuePair("userId", userId)
				, new BasicNameValuePair("weipan_name", "weipan_android")
				, new BasicNameValuePair("weipan_version", "2")
				, new BasicNameValuePair("token", token)
				, new BasicNameValuePair("mobile", mobile)
				, new BasicNameValuePair("type", type)
				, new BasicNameValuePair("pageNo", String.valueOf(pageNo))
				, new BasicNameValuePair("pageSize", String.valueOf(pageSize))
				, new BasicNameValuePair("st", st)
				, new BasicNameValuePair("et", et)
		);
		return returnResult;
	}

	/**
	 * 提现
	 *
	 * @param projectName
	 * @param mars_cid
	 * @param userId
	 * @param token
	 * @param mobile
	 * @param txMoney
	 * @param province
	 * @param city
	 * @param bank
	 * @param subBank
	 * @param cardNo
	 * @param account
	 * @param code
	 * @return
	 */
	public String getWithdrawUrl(String projectName, String mars_cid, String userId, String token, String mobile, String txMoney, String province,
								 String city, String bank, String subBank, String cardNo, String account, String code) {
		String requestUrl = buildUrl(projectName, "/withdraw/withdraw");
		// Every pair is built before doRequest is called, so a txMoney that does not parse throws
		// from toFen and nothing is sent. "12.5" is sent as "1250.0".
		String returnResult = requester.doRequest(requestUrl
				, new BasicNameValuePair("mars_cid", mars_cid)
				, new BasicNameValuePair("userId", userId)
				, new BasicNameValuePair("weipan_name", "weipan_android")
				, new BasicNameValuePair("weipan_version", "2")
				, new BasicNameValuePair("token", token)
				, new BasicNameValuePair("mobile", mobile)
				, new BasicNameValuePair("txMoney", TextUtils.isEmpty(txMoney) ? "" : toFen(txMoney))
				, new BasicNameValuePair("province", province)
				, new BasicNameValuePair("city", city)
				, new BasicNameValuePair("bank", bank)
				, new BasicNameValuePair("subBank", subBank)
				, new BasicNameValuePair("cardNo", cardNo)
				, new BasicNameValuePair("account", account)
				, new BasicNameValuePair("code", code)
		);
		return returnResult;
	}

	/**
	 * 获取资讯列表
	 * @param projectName
	 * @param userId
	 * @param tjtype
	 * @return
	 */
	public String getNewsListUrl(String projectName, String userId, int tjtype, String time, long info_id) {
		// No mars_cid, token or mobile is sent here; tjtype goes out under the key "updown", and
		// info_id as decimal text.
		String requestUrl = buildUrl(projectName, "/news/new_list");
		String returnResult = requester.doRequest(requestUrl
				, new BasicNameValuePair("userId", userId)
				, new BasicNameValuePair("weipan_name", "weipan_android")
				, new BasicNameValuePair("weipan_version", "2")
				, new BasicNameValuePair("updown", String.valueOf(tjtype))
				, new BasicNameValuePair("time", time)
				, new BasicNameValuePair("info_id", String.valueOf(info_id))
		);
		return returnResult;
	}

	/**
	 * 首页数据
	 *
	 * @param projectName
	 * @param mars_cid
	 * @param userId
	 * @param token
	 * @param mobile
	 * @return
	 */
	public String getHomeIndexUrl(String projectName, String mars_cid, String userId, String token, String mobile) {
		// Sends the identity pairs only and returns the requester's result for "/home/index".
		String requestUrl = buildUrl(projectName, "/home/index");
		String returnResult = requester.doRequest(requestUrl
				, new BasicNameValuePair("mars_cid", mars_cid)
				, new BasicNameValuePair("userId", userId)
				, new BasicNameValuePair("weipan_name", "weipan_android")
				, new BasicNameValuePair("weipan_version", "2")
				, new BasicNameValuePair("token", token)
				, new BasicNameValuePair("mobile", mobile)
				);
		return returnResult;
	}

	/**
	 * 赠送卷
	 *
	 * @param projectName
	 * @param mars_cid
	 * @param userId
	 * @param token
	 * @param mobile
	 * @return
	 */
	public String getCouponSendUrl(String projectName, String mars_cid, String userId, String token, String mobile) {
		// Sends only the identity pairs; the result string from doRequest is returned unchanged.
		String requestUrl = buildUrl(projectName, "/coupon/send");
		String returnResult = requester.doRequest(requestUrl
				, new BasicNameValuePair("mars_cid", mars_cid)
				, new BasicNameValuePair("userId", userId)
				, new BasicNameValuePair("weipan_name", "weipan_android")
				, new BasicNameValuePair("weipan_version", "2")
				, new BasicNameValuePair("token", token)
				, new BasicNameValuePair("mobile", mobile)
		);
		return returnResult;
	}

	/**
	 * 邀请分享信息
	 *
	 * @param projectName
	 * @param userId
	 * @param mobile
	 * @param token
	 * @return
	 */
	public String getInviteShareUrl(String projectName, String userId, String mobile, String token) {
		// Sends no mars_cid, unlike most methods here.
		String requestUrl = buildUrl(projectName, "/invite_act/share");
		String returnResult = requester.doRequest(requestUrl
				, new BasicNameValuePair("userId", userId)
				, new BasicNameValuePair("weipan_name", "weipan_android")
				, new BasicNameValuePair("weipan_version", "2")
				, new BasicNameValuePair("token", token)
				, new BasicNameValuePair("mobile", mobile)
		);
		return returnResult;
	}

	/**
	 *  邀请记录
	 * @param projectName
	 * @param userId
	 * @param mobile
	 * @param token
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public String getInviteRecordUrl(String projectName, String userId, String token, String mobile, int pageNo, int pageSize) {
		// In this signature token comes before mobile, the reverse of getInviteShareUrl, so
		// positional call sites must follow this order.
		String requestUrl = buildUrl(projectName, "/invite_act/invite_record");
		String returnResult = requester.doRequest(requestUrl
				, new BasicNameValuePair("userId", userId)
				, new BasicNameValuePair("weipan_name", "weipan_android")
				, new BasicNameValuePair("weipan_version", "2")
				, new BasicNameValuePair("token", token)
				, new BasicNameValuePair("mobile", mobile)
				, new BasicNameValuePair("pageNo", String.valueOf(pageNo))
				, new BasicNameValuePair("pageSize", String.valueOf(pageSize))
		);
		return returnResult;
	}

	/**
	 * 跟单记录
	 *
	 * @param projectName
	 * @param mars_cid
	 * @param sub_user_id
	 * @param token
	 * @param mobile
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public String getFollowRecordUrl(String projectName, String mars_cid, String sub_user_id, String token, String mobile, int pageNo, int pageSize) {
		String requestUrl;
		// Uses buildCommonParams instead of listing pairs inline, so the five shared pairs come
		// first in the request.
		requestUrl = buildUrl(projectName, "/follow/record");
		// The followed user's id sub_user_id is sent under the key "userId", and the caller's own
		// user id is not sent at all.
		NameValuePair[] params = buildCommonParams(mars_cid, token, mobile
				, new BasicNameValuePair("userId", sub_user_id)
				, new BasicNameValuePair("pageNo", String.valueOf(pageNo))
				, new BasicNameValuePair("pageSize", String.valueOf(pageSize))
		);
		return requester.doRequest(requestUrl, params);
	}

	/**
	 * Returns a new array holding mars_cid, token, mobile and the two weipan pairs, followed by
	 * the extra pairs in the order given. A follow-record call thus yields eight pairs, ending
	 * with userId, pageNo and pageSize.
	 */
	private NameValuePair[] buildCommonParams(String mars_cid, String token, String mobile, NameValuePair... params) {
		List<NameValuePair> logParams = new ArrayList<>();
		logParams.add(new BasicNameValuePair("mars_cid", mars_cid));
		logParams.add(new BasicNameValuePair("token", token));
		logParams.add(new BasicNameValuePair("mobile", mobile));
		logParams.add(new BasicNameValuePair("weipan_name", "weipan_android"));
		logParams.add(new BasicNameValuePair("weipan_version", "2"));
		// Varargs yields an empty array when no extras are given; the null check only matters when
		// a caller passes null explicitly, in which case just the five shared pairs are returned.
		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				logParams.add(params[i]);
			}
		}

		// The array is sized to the list, so toArray fills it in place and no second array is
		// created.
		NameValuePair[] commonParams = new NameValuePair[logParams.size()];
		logParams.toArray(commonParams);

		return commonParams;
	}

	/**
	 * 周排行列表
	 * @param projectName
	 * @param userId
	 * @param mars_cid
	 * @param token
	 * @param mobile
	 * @return
	 */
	public String getWeekRankListUrl(String projectName, String userId, String mars_cid, String token, String mobile) {
		String requestUrl;
		requestUrl = buildUrl(projectName, "/rank/week_list");
		// Fixed size six with every slot assigned below; adding a parameter means growing the size
		// too, or the new index throws ArrayIndexOutOfBoundsException.
		NameValuePair[] params = new NameValuePair[6];
		params[0] = new BasicNameValuePair("userId", userId);
		params[1] = new BasicNameValuePair("mars_cid", mars_cid);
		params[2] = new BasicNameValuePair("token", token);
		params[3] = new BasicNameValuePair("mobile", mobile);
		params[4] = new BasicNameValuePair("weipan_name", "weipan_android");
		params[5] = new BasicNameValuePair("weipan_version", "2");
		return requester.doRequest(requestUrl, params);
	}

	/**
	 * 周排行用户订单
	 * @param projectName
	 * @param userId
	 * @param sub_user_id
	 * @param mars_cid
	 * @param token
	 * @param mobile
	 * @return
	 */
	public String getWeekRankOrdersUrl(String projectName, String userId, String sub_user_id, String mars_cid, String token, String mobile, int pageNo, int pageSize) {
		String requestUrl;
		requestUrl = buildUrl(projectName, "/rank/week_orders");
		// Nine slots: here userId is the caller and sub_user_id the ranked user, both sent under
		// their own names, unlike getFollowRecordUrl.
		NameValuePair[] params = new NameValuePair[9];
		params[0] = new BasicNameValuePair("userId", userId);
		params[1] = new BasicNameValuePair("sub_user_id", sub_user_id);
		params[2] = new BasicNameValuePair("mars_cid", mars_cid);
		params[3] = new BasicNameValuePair("token", token);
		params[4] = new BasicNameValuePair("mobile", mobile);
		params[5] = new BasicNameValuePair("pageNo", String.valueOf(pageNo));
		params[6] = new BasicNameValuePair("pageSize", String.valueOf(pageSize));
		params[7] = new BasicNameValuePair("weipan_name", "weipan_android");
		params[8] = new BasicNameValuePair("weipan_version", "2");
		return requester.doRequest(requestUrl, params);
	}

	/**
	 * 关注操作
	 * @param projectName
	 * @param userId
	 * @param mars_cid
	 * @param token
	 * @param mobile
	 * @return
	 */
	public String getOptFollowUrl(String projectName, String userId, String mars_cid, String token, String mobile, int type) {
		String requestUrl;
		requestUrl = buildUrl(projectName, "/userinfo/opt_follow");
		NameValuePair[] params = new NameValuePair[7];
		params[0] = new BasicNameValuePair("userId", userId);
		params[1] = new BasicNameValuePair("mars_cid", mars_cid);
		params[2] = new BasicNameValuePair("token", token);
		params[3] = new BasicNameValuePair("mobile", mobile);
		// The int type is sent as decimal text; its meaning is left to the server.
		params[4] = new BasicNameValuePair("type", String.valueOf(type));
		params[5] = new BasicNameValuePair("weipan_name", "weipan_android");
		params[6] = new BasicNameValuePair("weipan_version", "2");
		return requester.doRequest(requestUrl, params);
	}

	/**
	 * Java initializes this nested class only when getInstance first reads instance, which makes
	 * the singleton lazy and guarded by the class-initialization lock.
	 */
	private static class Holder {
		static WeipanHttp instance = new WeipanHttp();
	}
}
