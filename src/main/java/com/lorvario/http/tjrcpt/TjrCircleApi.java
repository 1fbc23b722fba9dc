/*
 * Turns circle, chat, party, notice, game, gift and private-chat operations into HTTP calls
 * through one shared HttpRequester held by a lazily created singleton. Each API method packs its
 * arguments into BasicNameValuePair objects and adds a "method" pair naming the server action. It
 * then takes one of three routes: request with a full URL from buildUrl; appendParams on a
 * buildUrl URL followed by uploadFile to send a file; or appendParams on a bare path, whose string
 * is returned as is. The base URL is read once when the singleton is built, so callers only need
 * to obtain the object through getInstance. Results come straight from the requester, except where
 * a guard returns null before anything is sent.
 */
package com.lorvario.http.tjrcpt;

import android.util.Log;

import com.lorvario.http.TjrBaseApi;
import com.lorvario.http.HttpRequester;
import com.lorvario.http.crypto.SignUtil;
import com.lorvario.http.util.HttpLogger;

import java.io.File;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TjrCircleApi {
	/**
	 * This single requester carries every call. It is also handed out by getRequester, so code
	 * outside this class works on the same object.
	 */
	private final HttpRequester requester = new HttpRequester();
	/**
	 * Fixed at construction. Each buildUrl result starts with this value, so a later change to the
	 * source it was read from does not reach an existing instance.
	 */
	private final String baseUrl;
	/**
	 * Stays null until the first getInstance call and is never reset afterwards.
	 */
	private static TjrCircleApi instance;

	/**
	 * The constructor is private, so code outside this class can only get an instance through
	 * getInstance.
	 */
	private TjrCircleApi() {
		// The base URI is read here exactly once, when the single instance is created.
		baseUrl = TjrBaseApi.mApiTjrCircleUri.uri();
	}

	/**
	 * Returns the same object as the requester field. The upload methods below call this instead
	 * of the field, with no difference in behavior.
	 */
	public HttpRequester getRequester() {
		return requester;
	}

	public static TjrCircleApi getInstance() {
		// The first check skips the lock once the instance exists, so later calls only read the
		// field.
		if (instance == null) {
			// The lock makes threads that all saw null at the first check take turns here.
			synchronized (TjrCircleApi.class) {
				// The second check runs under the lock, so a thread that waited while another
				// created the instance does not build a second one.
				if (instance == null) {
					instance = new TjrCircleApi();
				}
			}
		}
		return instance;
	}

	/**
	 * Joins base, action and suffix with no separator of its own. For example, "/chat" gives
	 * baseUrl + "/chat.do", so each action passed in must start with the slash.
	 */
	private String buildUrl(String action) {
		return baseUrl + action + ".do";
	}

	/**
	 * Creates a circle and uploads its logo as a single multipart call. The circle fields travel
	 * in the URL query, and the file goes in the upload body.
	 */
	public String addCircleWithLogo(String lastLoginUserId, String circleName,
			String circleAddr, String brief, String longitude, String latitude,
			String sign, int hasLogo, File file, String strImageName) {
		String ret = null;
		// Any hasLogo other than 1 skips the whole block, and the method returns null without
		// sending anything.
		if (1 == hasLogo) {
			// A null file returns null at once, before any URL is built or logged.
			if (file == null) {
				return null;
			}
			// The query is built with appendParams on the full "/circleAdd.do" URL, then used as
			// the upload target. hasLogo + "" is always "1" here because of the outer check.
			String strUrl = requester.appendParams(buildUrl("/circleAdd"),
					new BasicNameValuePair("method", "addCircle"),
					new BasicNameValuePair("userId", lastLoginUserId),
					new BasicNameValuePair("circleName", circleName),
					new BasicNameValuePair("circleAddr", circleAddr),
					new BasicNameValuePair("brief", brief),
					new BasicNameValuePair("longitude", longitude),
					new BasicNameValuePair("latitude", latitude),
					new BasicNameValuePair("sign", sign),
					new BasicNameValuePair("hasLogo", hasLogo + ""));
			// Logs the target URL, the file and the upload name at level 2 before sending.
			HttpLogger.log(2, "sendUrl = " + strUrl + "   file = "
					+ file + "   strImageName = " + strImageName);
			// The upload result becomes the return value, and it is null only if uploadFile
			// returns null.
			ret = requester.uploadFile(strUrl, file, strImageName);
		}
		// Stays null for any hasLogo other than 1.
		return ret;
	}

	/**
	 * Replaces the logo of an existing circle, identified by circleNum, through a file upload to
	 * "/circleOpp.do".
	 */
	public String updateCircleLogo(String lastLoginUserId, String circleNum,
			File file, String strImageName) {
		String ret = null;
		// The checks run in order and stop at the first failure. null is tested before exists()
		// and length(), so no call is made on a null file. A missing file or a zero-byte file also
		// returns null without any request.
		if (file == null || !file.exists() || !(file.length() > 0)) {
			return null;
		}
		// Only userId and circleNum go into the query. The image itself travels in the upload
		// body.
		String strUrl = requester.appendParams(buildUrl("/circleOpp"),
				new BasicNameValuePair("method", "updateCircleLogo"),
				new BasicNameValuePair("userId", lastLoginUserId),
				new BasicNameValuePair("circleNum", circleNum));
		HttpLogger.log(2, "sendUrl = " + strUrl + "   file = "
				+ file + "   strImageName = " + strImageName);
		// The strImageName given by the caller is used as the upload's file name. It is not
		// derived from file.
		ret = requester.uploadFile(strUrl, file, strImageName);
		return ret;
	}

	/**
	 * userId is a boxed Long, so String.valueOf turns a null into the text "null" instead of
	 * throwing. The bare "/connect" path is passed without buildUrl, and the string appendParams
	 * gives back is returned.
	 */
	public String getUserData(Long userId) {
		return requester.appendParams("/connect", new BasicNameValuePair("method",
				"getData"),
				new BasicNameValuePair("userId", String.valueOf(userId)));
	}

	/**
	 * Same pattern as getUserData on "/circle" with method "getDataV2". circleNumAndMark is passed
	 * through unchanged.
	 */
	public String getCircleDataV2(Long userId, String circleNumAndMark) {
		return requester.appendParams("/circle", new BasicNameValuePair("method",
				"getDataV2"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNumAndMark", circleNumAndMark));
	}

	/**
	 * Builds parameters for "/chat" with method "send", including verifi. The path does not go
	 * through buildUrl, and appendParams's string is returned.
	 */
	public String sendChat(Long userId, String circleNum, String say,
			String verifi) {
		return requester.appendParams("/chat", new BasicNameValuePair("method", "send"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("verifi", verifi), new BasicNameValuePair(
						"say", say));
	}

	/**
	 * Unlike sendChat, this sends an actual request to the full "/chat.do" URL with method
	 * "sendHttpSay" and no verifi pair.
	 */
	public String sendHttpChat(Long userId, String circleNum, String say) {
		return requester.request(buildUrl("/chat"), new BasicNameValuePair("method",
				"sendHttpSay"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("say", say));
	}

	/**
	 * Mirrors sendChat but with method "sendFdm". The pair order is method, userId, circleNum,
	 * verifi, then say.
	 */
	public String sendFdmChat(Long userId, String circleNum, String say,
			String verifi) {
		return requester.appendParams("/chat", new BasicNameValuePair("method", "sendFdm"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("verifi", verifi), new BasicNameValuePair(
						"say", say));
	}

	/**
	 * Request counterpart of sendFdmChat: method "sendHttpFdm" posted to "/chat.do", with no
	 * verifi.
	 */
	public String sendHttpFdmChat(Long userId, String circleNum, String say) {
		return requester.request(buildUrl("/chat"), new BasicNameValuePair("method",
				"sendHttpFdm"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("say", say));
	}

	/**
	 * All numeric ids are converted with String.valueOf. For example, chatMark 2 and gameId 0
	 * become "2" and "0", so a zero id is still sent rather than left out.
	 */
	public String getCircleRoomDataV2(Long userId, String circleNum,
			int chatMark, long infoId, long partyId, long gameId) {
		return requester.appendParams("/circleRoom",
				new BasicNameValuePair("method", "getDataV2"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("chatMark", String.valueOf(chatMark)),
				new BasicNameValuePair("infoId", String.valueOf(infoId)),
				new BasicNameValuePair("partyId", String.valueOf(partyId)),
				new BasicNameValuePair("gameId", String.valueOf(gameId)));
	}

	/**
	 * 获取圈子背景
	 */
	public String getCircleRoomBgw(Long userId, String circleNum) {
		// Passes the bare "/circleRoom" path to appendParams with method "bgw" and returns that
		// string.
		return requester.appendParams("/circleRoom",
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("method", "bgw"));
	}

	/**
	 * 进入圈子聊天室
	 */
	public String enterCircleRoomV2(Long userId, String circleNum, long infoId) {
		// Same bare "/circleRoom" path with method "intoV2". infoId is sent as decimal text.
		return requester.appendParams("/circleRoom",
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("method", "intoV2"),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("infoId", String.valueOf(infoId)));
	}

	/**
	 * 获取申请列表
	 */
	public String findMemberApplyList(long userId, String circleNum,
			long subId, String time, int updown) {
		// Passes subId, time, updown and circleNum for method "findMemberApplyList" on the bare
		// "/circleMember" path. time is a String and goes through as given.
		return requester.appendParams(
				"/circleMember",
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("subId", String.valueOf(subId)),
				new BasicNameValuePair("time", time),
				new BasicNameValuePair("updown", String.valueOf(updown)),
				new BasicNameValuePair("method", "findMemberApplyList"),
				new BasicNameValuePair("circleNum", circleNum));
	}

	/**
	 * 查看成员列表
	 */
	public String viewMemberList(long userId, String sign) {
		// The caller's sign value is never sent as is. It is first run through SignUtil.encrypt,
		// and that result is the "sign" parameter.
		return requester.appendParams(
				"/circleMember",
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("method", "viewMemberList"),
				new BasicNameValuePair("sign", SignUtil.encrypt(sign)));
	}

	/**
	 * 查询附近的淘友圈
	 */
	public String searchNearbyCircle(long userId, String longitude,
			String latitude) {
		// Passes coordinates as the caller's strings, with no parsing or range check, for method
		// "nearbyCircle" on "/circleSearch".
		return requester.appendParams(
				"/circleSearch",
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("longitude", longitude),
				new BasicNameValuePair("latitude", latitude),
				new BasicNameValuePair("method", "nearbyCircle"));
	}

	/**
	 * 查看附近及全部的圈子
	 */
	public String intoNearByCircle(long userId, String longitude,
			String latitude) {
		// Identical parameters to searchNearbyCircle. Only the method value "intoNearBy" differs.
		return requester.appendParams(
				"/circleSearch",
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("longitude", longitude),
				new BasicNameValuePair("latitude", latitude),
				new BasicNameValuePair("method", "intoNearBy"));
	}

	/**
	 * 查看热门或我关注的圈子
	 */
	public String intoMyInterestCircle(long userId, String longitude,
			String latitude) {
		// Identical parameters to searchNearbyCircle. Only the method value "intoMyInterest"
		// differs.
		return requester.appendParams(
				"/circleSearch",
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("longitude", longitude),
				new BasicNameValuePair("latitude", latitude),
				new BasicNameValuePair("method", "intoMyInterest"));
	}

	/**
	 * 淘友设通过圈子号查询圈子
	 */
	public String findCircleByNum(long userId, String circleNum) {
		// Looks up by circleNum with method "byCircleNum". The method pair is placed after a blank
		// line but is still part of the same argument list.
		return requester.appendParams(
				"/circleSearch",
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),

				new BasicNameValuePair("method", "byCircleNum"));
	}

	/**
	 * 查看圈子信息
	 */
	public String viewCircle(long userId, String circleNum, String expTime) {
		// Adds expTime, passed as given, to the circleNum lookup for method "viewCircle".
		return requester.appendParams(
				"/circleSearch",
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("expTime", expTime),
				new BasicNameValuePair("method", "viewCircle"));
	}

	/**
	 * 添加圈子管理员
	 */
	public String addCircleAdmin(long userId, String circleNum, long targetUid) {
		// A real request to "/circleOpp.do". targetUid is the member acted on, and userId is the
		// caller.
		return requester.request(buildUrl("/circleOpp"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("targetUid", String.valueOf(targetUid)),
				new BasicNameValuePair("method", "addCircleAdmin"));
	}

	/**
	 * 取消圈子管理员
	 */
	public String cancelCircleAdmin(long userId, String circleNum,
			long targetUid) {
		// Same parameters as addCircleAdmin, with method "cancelCircleAdmin".
		return requester.request(buildUrl("/circleOpp"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("targetUid", String.valueOf(targetUid)),
				new BasicNameValuePair("method", "cancelCircleAdmin"));
	}

	/**
	 * 获取圈子宣言
	 */
	public String getCircleBrief(long userId, String circleNum) {
		// Read counterpart of editCircleBrief, built on the bare "/circleOpp" path via
		// appendParams.
		return requester.appendParams(
				"/circleOpp",
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("method", "getBrief"));
	}

	/**
	 * 编辑圈子宣言
	 */
	public String editCircleBrief(long userId, String circleNum, String brief) {
		// Adds the brief text, unchanged, to the bare-path parameters with method "editBrief".
		return requester.appendParams(
				"/circleOpp",
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("brief", brief),
				new BasicNameValuePair("method", "editBrief"));
	}

	/**
	 * 申请圈子成员
	 */
	public String applyCircle(long userId, String circleNum, String reason) {
		// Posts to "/circleSub.do" with the caller's reason text as given.
		return requester.request(buildUrl("/circleSub"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("reason", reason),
				new BasicNameValuePair("method", "applyCircle"));
	}

	/**
	 * 退出圈子成员
	 */
	public String quitCircle(long userId, String circleNum) {
		// Posts to "/circleSub.do" with only userId and circleNum besides the method.
		return requester.request(buildUrl("/circleSub"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("method", "quitCircle"));
	}

	/**
	 * 同意圈子成员
	 */
	public String passCircleSub(long userId, String circleNum, long targetUid) {
		// The four "/circleSub.do" member actions here and below share userId, circleNum and
		// targetUid. They differ only in the method value.
		return requester.request(buildUrl("/circleSub"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("targetUid", String.valueOf(targetUid)),
				new BasicNameValuePair("method", "passCircleSub"));
	}

	/**
	 * 圈子拒绝并删除
	 */
	public String delCircleSub(long userId, String circleNum, long targetUid) {
		// Same shape as passCircleSub, with method "delCircleSub".
		return requester.request(buildUrl("/circleSub"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("targetUid", String.valueOf(targetUid)),
				new BasicNameValuePair("method", "delCircleSub"));
	}

	/**
	 * 圈子移除成员
	 */
	public String removeCircleSub(long userId, String circleNum, long targetUid) {
		// Same shape as passCircleSub, with method "removeCircleSub".
		return requester.request(buildUrl("/circleSub"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("targetUid", String.valueOf(targetUid)),
				new BasicNameValuePair("method", "removeCircleSub"));
	}

	/**
	 * 查看圈子行情评价
	 */
	public String findEvalGood(long userId, String circleNum, long evalId,
			int updown, String time) {
		// The three findEval methods build the same "/circleEval" parameters, evalId, updown and
		// time included. Only the method value differs: "findEvalGood" here.
		return requester.appendParams(
				"/circleEval",
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("evalId", String.valueOf(evalId)),
				new BasicNameValuePair("updown", String.valueOf(updown)),
				new BasicNameValuePair("time", time),
				new BasicNameValuePair("method", "findEvalGood"));
	}

	/**
	 * 查看圈子行情评价
	 */
	public String findEvalMid(long userId, String circleNum, long evalId,
			int updown, String time) {
		// Same as findEvalGood except for method "findEvalMid".
		return requester.appendParams(
				"/circleEval",
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("evalId", String.valueOf(evalId)),
				new BasicNameValuePair("updown", String.valueOf(updown)),
				new BasicNameValuePair("time", time),
				new BasicNameValuePair("method", "findEvalMid"));
	}

	/**
	 * 查看圈子行情评价
	 */
	public String findEvalBad(long userId, String circleNum, long evalId,
			int updown, String time) {
		// Same as findEvalGood except for method "findEvalBad".
		return requester.appendParams(
				"/circleEval",
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("evalId", String.valueOf(evalId)),
				new BasicNameValuePair("updown", String.valueOf(updown)),
				new BasicNameValuePair("time", time),
				new BasicNameValuePair("method", "findEvalBad"));
	}

	/**
	 * （用户）添加圈子行情评价
	 */
	public String addEval(long userId, String circleNum, String say,
			int evalLevel, long msgId, String msgNo) {
		// evalLevel and msgId are converted to decimal text. msgNo and say pass through unchanged.
		return requester.appendParams(
				"/circleEval",
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("say", say),
				new BasicNameValuePair("evalLevel", String.valueOf(evalLevel)),
				new BasicNameValuePair("msgId", String.valueOf(msgId)),
				new BasicNameValuePair("msgNo", msgNo),
				new BasicNameValuePair("method", "addEval"));
	}

	/**
	 * （用户）回复圈子行情评价
	 */
	public String replyEval(long userId, String circleNum, long evalId,
			String say) {
		// Targets an existing evaluation by evalId, sent as decimal text, with the reply text in
		// "say".
		return requester.appendParams(
				"/circleEval",
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("evalId", String.valueOf(evalId)),
				new BasicNameValuePair("say", say),
				new BasicNameValuePair("method", "replyEval"));
	}

	/**
	 * 查看圈子快捷信息
	 */
	public String findMsg(long userId, String circleNum, long msgId,
			String time, int updown, int type) {
		// type and updown are ints converted with String.valueOf. For example, type 3 gives "3".
		return requester.appendParams(
				"/circleMsg",
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("msgId", String.valueOf(msgId)),
				new BasicNameValuePair("time", time),
				new BasicNameValuePair("type", String.valueOf(type)),
				new BasicNameValuePair("updown", String.valueOf(updown)),
				new BasicNameValuePair("method", "findMsg"));
	}

	/**
	 * 查看圈子闪客
	 */
	public String findFood(long userId, String circleNum, int foodType) {
		// foodType is the only selector besides circleNum, and it is sent as decimal text.
		return requester.appendParams(
				"/circleFood",
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("foodType", String.valueOf(foodType)),
				new BasicNameValuePair("method", "findFood"));
	}

	/**
	 * 查看新/旧闪客
	 */
	public String findFoodExpTime(long userId, String circleNum, long foodId,
			String time, int updown) {
		// Carries foodId, time and updown for method "findFoodExpTime" on the bare "/circleFood"
		// path.
		return requester.appendParams(
				"/circleFood",
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("foodId", String.valueOf(foodId)),
				new BasicNameValuePair("time", time),
				new BasicNameValuePair("updown", String.valueOf(updown)),
				new BasicNameValuePair("method", "findFoodExpTime"));
	}

	/**
	 * 修改交易推送消息设置
	 */
	public String updateTradePush(long userId, String circleNum, int tradePush) {
		// tradePush is sent as decimal text under "/setting". The method does not check its range.
		return requester.appendParams(
				"/setting",
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("tradePush", String.valueOf(tradePush)),
				new BasicNameValuePair("method", "updateTradePush"));
	}

	/**
	 * 修改交易共享推送和设置
	 */
	public String updateTradeShare(long userId, String circleNum, int tradeShare) {
		// Same shape as updateTradePush, with tradeShare and method "updateTradeShare".
		return requester.appendParams(
				"/setting",
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("tradeShare", String.valueOf(tradeShare)),
				new BasicNameValuePair("method", "updateTradeShare"));
	}

	/**
	 * 更改天聊名称
	 */
	public String updateChatName(long userId, String circleNum, String chatName) {
		// The method value is sent exactly as written, "udpateChatName", on the bare "/chat" path.
		return requester.appendParams(
				"/chat",
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("chatName", chatName),
				new BasicNameValuePair("method", "udpateChatName"));
	}

	/**
	 * 查找我创建的圈子
	 */
	public String findMyCreateCircle(long userId) {

		// Only userId accompanies the method, so the server picks the circles from that id alone.
		return requester.request(buildUrl("/circleOpp"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("method", "findMyCreateCircle"));
	}

	/**
	 * 添加活动
	 */
	public String addParty(String userId, String circleNum, String partyTitle,
			String partyDesc, String bgUrl, String partyTime,
			String contactName, String contactWay, long foodId, String foodNo,
			String payDesc, long maxUser, String address, double longitude,
			double latitude) {

		// Ends up holding the result of whichever branch runs. Both branches assign it.
		String json;
		// foodId decides the server action. 0 selects "addPartyV1" without foodNo, and any other
		// value selects "addParty" with foodNo. foodId itself is never sent.
		if (foodId == 0) {
			// Branch for foodId == 0, which sends everything except foodNo. Doubles go through
			// String.valueOf, so 121.5 becomes "121.5", while a magnitude below 0.001 would appear
			// in E notation.
			json = requester.request(
					buildUrl("/partyOpp"),
					new BasicNameValuePair("method", "addPartyV1"),
					new BasicNameValuePair("userId", userId),
					new BasicNameValuePair("circleNum", circleNum),
					new BasicNameValuePair("partyTitle", partyTitle),
					new BasicNameValuePair("partyDesc", partyDesc),
					new BasicNameValuePair("bgUrl", bgUrl),
					new BasicNameValuePair("partyTime", partyTime),
					new BasicNameValuePair("contactName", contactName),
					new BasicNameValuePair("contactWay", contactWay),
					new BasicNameValuePair("payDesc", payDesc),
					new BasicNameValuePair("maxUser", String.valueOf(maxUser)),
					new BasicNameValuePair("address", address),
					new BasicNameValuePair("longitude", String
							.valueOf(longitude)),
					new BasicNameValuePair("latitude", String
							.valueOf(latitude)));
		} else {
			// Branch for a non-zero foodId, for example 7. The same fields are sent plus foodNo,
			// with method "addParty".
			json = requester.request(
					buildUrl("/partyOpp"),
					new BasicNameValuePair("method", "addParty"),
					new BasicNameValuePair("userId", userId),
					new BasicNameValuePair("circleNum", circleNum),
					new BasicNameValuePair("partyTitle", partyTitle),
					new BasicNameValuePair("partyDesc", partyDesc),
					new BasicNameValuePair("bgUrl", bgUrl),
					new BasicNameValuePair("partyTime", partyTime),
					new BasicNameValuePair("foodNo", foodNo),
					new BasicNameValuePair("contactName", contactName),
					new BasicNameValuePair("contactWay", contactWay),
					new BasicNameValuePair("payDesc", payDesc),
					new BasicNameValuePair("maxUser", String.valueOf(maxUser)),
					new BasicNameValuePair("address", address),
					new BasicNameValuePair("longitude", String
							.valueOf(longitude)),
					new BasicNameValuePair("latitude", String
							.valueOf(latitude))

			);
		}

		// Returns the request result unchanged.
		return json;
	}

	/**
	 * 编辑活动
	 */

	public String editParty(String partyId, String userId, String circleNum,
			String partyTitle, String partyDesc, String bgUrl,
			String partyTime, String contactName, String contactWay) {

		String json;
		// Every argument is already a String and is sent as given. partyId identifies the party to
		// change.
		json = requester.request(
				buildUrl("/partyOpp"),
				new BasicNameValuePair("method", "editParty"),
				new BasicNameValuePair("partyId", partyId),
				new BasicNameValuePair("userId", userId),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("partyTitle", partyTitle),
				new BasicNameValuePair("partyDesc", partyDesc),
				new BasicNameValuePair("bgUrl", bgUrl),
				new BasicNameValuePair("partyTime", partyTime),
				new BasicNameValuePair("contactName", contactName),
				new BasicNameValuePair("contactWay", contactWay)

		);
		return json;
	}

	/**
	 * 签到参加活动
	 */
	public String signParty(long userId, String circleNum, long partyId) {

		// Posts method "signParty". partyId is sent as decimal text.
		String json = requester.request(buildUrl("/partyOpp"),
				new BasicNameValuePair("method", "signParty"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("partyId", String.valueOf(partyId)));
		return json;
	}

	/**
	 * 添加活动图片
	 */
	public String addPartyPic(long userId, String circleNum, String partyId,
							  String path) {
		// Builds the upload target on the full "/partyOpp.do" URL. partyId is taken here as a
		// String, unlike the long used by delParty.
		String sendUrl = getRequester().appendParams(buildUrl("/partyOpp"),
				new BasicNameValuePair("method", "addPic"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("partyId", partyId));
		// The path is wrapped in a File without any exists or length check in this method.
		File file = new File(path);
		// The upload name is the last path segment, so "/x/pics/a.jpg" gives "a.jpg".
		String strImageName = file.getName();
		// Returns whatever uploadFile returns for this URL and file.
		return requester.uploadFile(sendUrl, file, strImageName);
	}

	/**
	 * 删除活动
	 */
	public String delParty(long userId, String circleNum, long partyId) {
		// Posts method "delParty" with partyId sent as decimal text.
		String json = requester.request(buildUrl("/partyOpp"),
				new BasicNameValuePair("method", "delParty"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("partyId", String.valueOf(partyId)));
		return json;
	}

	/**
	 * 删除活动图片
	 */
	public String delPartyPic(long userId, String circleNum, long partyId,
			String picId) {
		// picId is a String and is placed before the other pairs. partyId is converted from long.
		String json = requester.request(buildUrl("/partyOpp"),
				new BasicNameValuePair("method", "delPic"),
				new BasicNameValuePair("picId", picId),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("partyId", String.valueOf(partyId)));
		return json;
	}

	/**
	 * 同步音频推送信息
	 */
	public String synRadioToCircle(long userId, String circleNum, String talkId,
			String issueId, String issueTitle, String talkLogo, String talkName) {
		// The talk and issue fields are Strings sent unchanged to "/infoFlowOpp.do".
		String json = requester.request(buildUrl("/infoFlowOpp"),
				new BasicNameValuePair("method", "synRadioToCircle"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("talkId", talkId),
				new BasicNameValuePair("issueId", issueId),
				new BasicNameValuePair("issueTitle", issueTitle),
				new BasicNameValuePair("talkName", talkName),
				new BasicNameValuePair("talkLogo", talkLogo));
		return json;
	}

	/**
	 * 活动背景图列表
	 */
	public String findPicBgList(long userId, long bgId, long time, long updown) {
		// All four arguments are longs converted to decimal text, time included. Note that time is
		// a String in the other list calls.
		String json = requester.request(buildUrl("/partyView"),
				new BasicNameValuePair("method", "findPicBgList"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("bgId", String.valueOf(bgId)),
				new BasicNameValuePair("time", String.valueOf(time)),
				new BasicNameValuePair("updown", String.valueOf(updown)));
		return json;
	}

	/**
	 * 活动列表
	 */
	public String findPartyList(long userId, String circleNum, long partyId,
			long time, long updown) {
		// Requests method "findPartyList" for the circle. partyId, time and updown are converted
		// from long.
		String json = requester.request(buildUrl("/partyView"),
				new BasicNameValuePair("method", "findPartyList"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("partyId", String.valueOf(partyId)),
				new BasicNameValuePair("time", String.valueOf(time)),
				new BasicNameValuePair("updown", String.valueOf(updown)));
		return json;
	}

	/**
	 * 活动详情
	 */
	public String getParty(long userId, String circleNum, long partyId) {
		// Fetches one party by partyId for the given circle and user.
		String json = requester.request(buildUrl("/partyView"),
				new BasicNameValuePair("method", "getParty"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("partyId", String.valueOf(partyId)));
		return json;
	}

	/**
	 * 活动参加成员列表
	 */
	public String findPartyInList(long userId, String circleNum, long partyId,
			long inId, long time, long updown) {
		// Adds inId to the getParty parameters, along with time and updown, for method
		// "findPartyInList".
		String json = requester.request(buildUrl("/partyView"),
				new BasicNameValuePair("method", "findPartyInList"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("partyId", String.valueOf(partyId)),
				new BasicNameValuePair("inId", String.valueOf(inId)),
				new BasicNameValuePair("time", String.valueOf(time)),
				new BasicNameValuePair("updown", String.valueOf(updown)));
		return json;
	}

	/**
	 * 添加公告
	 */
	public String addInfoFlow(long userId, String circleNum, String title,
			String content, int isPic, String path) {
		// Stays null unless isPic is 0 or 1.
		String json = null;
		// isPic selects the route. 0 sends a plain request with isPic "0"; 1 uploads the file at
		// path with isPic "1". Any other value returns null without sending.
		if (isPic == 0) {
			Log.v("fwl", "isPic-->isPic---?" + isPic);
			// Text-only branch: a request to "/infoFlowOpp.do", with path ignored.
			json = requester.request(buildUrl("/infoFlowOpp"),
					new BasicNameValuePair("method", "addInfoFlow"),
					new BasicNameValuePair("userId", String.valueOf(userId)),
					new BasicNameValuePair("circleNum", circleNum),
					new BasicNameValuePair("title", title),
					new BasicNameValuePair("isPic", "0"),
					new BasicNameValuePair("content", content));
		} else if (isPic == 1) {

			// Picture branch: the same text fields go into the URL query so that the image can
			// travel in the upload body.
			String sendUrl = getRequester().appendParams(buildUrl("/infoFlowOpp"),
					new BasicNameValuePair("method", "addInfoFlow"),
					new BasicNameValuePair("userId", String.valueOf(userId)),
					new BasicNameValuePair("circleNum", circleNum),
					new BasicNameValuePair("title", title),
					new BasicNameValuePair("isPic", "1"),
					new BasicNameValuePair("content", content));
			Log.v("fwl", "isPic-->isPic---?" + isPic);
			// The upload name is the file's last path segment. path is not checked in this method.
			File file = new File(path);
			String strImageName = file.getName();
			json = requester.uploadFile(sendUrl, file, strImageName);
		}

		// Returns null for any isPic other than 0 or 1.
		return json;

	}

	/**
	 * 删除公告
	 */
	public String delInfoFlow(long userId, String circleNum, long infoId) {
		// Posts method "delInfoFlow" with infoId sent as decimal text.
		String json = requester.request(buildUrl("/infoFlowOpp"),
				new BasicNameValuePair("method", "delInfoFlow"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("infoId", String.valueOf(infoId)));
		return json;
	}

	/**
	 * 信息流列表
	 */
	public String findInfoFlowList(long userId, String circleNum, long infoId,
			String time, long updown) {
		// Lists the circle's info flow. time passes as the caller's String, and updown is
		// converted from long.
		String json = requester.request(buildUrl("/infoFlowView"),
				new BasicNameValuePair("method", "findInfoFlowList"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("infoId", String.valueOf(infoId)),
				new BasicNameValuePair("time", time),
				new BasicNameValuePair("updown", String.valueOf(updown)));
		return json;
	}

	/**
	 * 获取公告单独
	 */
	public String getInfoFlow(long userId, String circleNum, long infoId) {
		// Fetches a single entry by infoId from "/infoFlowView.do".
		String json = requester.request(buildUrl("/infoFlowView"),
				new BasicNameValuePair("method", "getInfoFlow"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("infoId", String.valueOf(infoId)));
		return json;
	}

	/******************* 有日志的发送天聊文件 **********************/
	public String sendChatFileLogged(long userId, String circleNum, String type,
			int second, int picLength, int picWidth, String verifi, File file,
			String strImageName) {
		// The metadata type, second, picLength and picWidth go into the query of the full
		// "/chat.do" URL, and the file goes in the upload body. Ints are sent as decimal text, so
		// second 12 gives "12".
		String str = getRequester().appendParams(buildUrl("/chat"),
				new BasicNameValuePair("method", "send"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("type", type),
				new BasicNameValuePair("second", String.valueOf(second)),
				new BasicNameValuePair("picLength", String.valueOf(picLength)),
				new BasicNameValuePair("picWidth", String.valueOf(picWidth)),
				new BasicNameValuePair("verifi", verifi));
		// Logs the full target URL under tag "ddd" at debug level before the upload.
		Log.d("ddd", "sendUrl : " + str);
		return requester.uploadFile(str, file, strImageName);
	}

	/**
	 * 游戏消息列表
	 */
	public String findGameList(String userId, String circleNum,
			String gameId,String time, String updown) {
		// Every argument is a String and is sent unchanged, including gameId, time and updown.
		return requester.request(buildUrl("/gameView"),
				new BasicNameValuePair("method", "findGameList"),
				new BasicNameValuePair("userId", userId),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("gameId", gameId),
				new BasicNameValuePair("time", time),
				new BasicNameValuePair("updown", updown));
	}

	/**
	 * 游戏排行榜列表
	 */
	public String findGameRank(String userId, String circleNum, String gameId,
			String rank, String updown) {
		// Same as findGameList but with rank in place of time, for method "findGameRank".
		return requester.request(buildUrl("/gameView"),
				new BasicNameValuePair("method", "findGameRank"),
				new BasicNameValuePair("userId", userId),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("gameId", gameId),
				new BasicNameValuePair("rank", rank),
				new BasicNameValuePair("updown", updown));
	}

	/**
	 * 添加游戏分队名
	 */
	public String addGameFdm(String userId, String circleNum, String gameId,
			String fdm, String jc) {
		// Posts fdm and jc unchanged to "/groupOpp.do".
		return requester.request(buildUrl("/groupOpp"),
				new BasicNameValuePair("method", "addGameFdm"),
				new BasicNameValuePair("userId", userId),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("gameId", gameId),
				new BasicNameValuePair("fdm", fdm),
				new BasicNameValuePair("jc", jc));
	}

	/**
	 * 设置当前分队组
	 */
	public String updateFdmSelect(String userId, String circleNum,
			String gameId, String groupId, String fdm, String isSelect) {
		// isSelect is a String and is sent as given. The method does not validate its value.
		return requester.request(buildUrl("/groupOpp"),
				new BasicNameValuePair("method", "updateFdmSelect"),
				new BasicNameValuePair("userId", userId),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("gameId", gameId),
				new BasicNameValuePair("groupId", groupId),
				new BasicNameValuePair("fdm", fdm),
				new BasicNameValuePair("isSelect", isSelect));
	}

	/**
	 * 进入游戏天团页面
	 */
	public String intoGameGroupPage(String userId, String circleNum,
			String gameId) {
		// gameId is not sent as is. SignUtil.encrypt transforms it, and the result goes out under
		// the key "signGameId".
		return requester.request(buildUrl("/groupView"),
				new BasicNameValuePair("method", "intoGameGroupPage"),
				new BasicNameValuePair("userId", userId),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("signGameId", SignUtil.encrypt(gameId)));
	}

	/**
	 * 获取游戏的兑换礼物列表
	 */
	public String findGiftList(String userId, String circleNum) {
		// Posts method "findGiftList" with only circleNum and userId.
		return requester.request(buildUrl("/giftView"),
				new BasicNameValuePair("method", "findGiftList"),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("userId", userId));
	}

	/**
	 * 圈子参加抽奖
	 */
	public String exChangeGift(String userId, String circleNum, String giftNo) {
		// giftNo identifies what is exchanged. The call goes to "/giftExChange.do" instead of
		// "/giftView.do".
		return requester.request(buildUrl("/giftExChange"),
				new BasicNameValuePair("method", "exChangeGift"),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("giftNo", giftNo),
				new BasicNameValuePair("userId", userId));
	}

	/**
	 * 获取抽奖列表
	 */
	public String findExChangeGiftList(String userId, String circleNum,
			String lotteryId, String time, String updown) {
		// Adds lotteryId, time and updown to the giftView parameters. All are Strings passed
		// unchanged.
		return requester.request(buildUrl("/giftView"),
				new BasicNameValuePair("method", "findExChangeGiftList"),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("lotteryId", lotteryId),
				new BasicNameValuePair("time", time),
				new BasicNameValuePair("updown", updown),
				new BasicNameValuePair("userId", userId));
	}

	/**
	 * 检查是否可以创建圈子
	 */
	public String checkCircle(String userId) {
		// Uses the same "/circleAdd" action as addCircleWithLogo, but as a plain request with
		// method "checkCircle".
		return requester.request(buildUrl("/circleAdd"),
				new BasicNameValuePair("method", "checkCircle"),
				new BasicNameValuePair("userId", userId));
	}

	/**
	 * 编辑名称
	 */
	public String updateCircleName(String userId, String circleNum,
			String msgId, String msgNo, String circleName) {
		// msgId and msgNo are Strings here. They travel with the new circleName, unchanged.
		return requester.request(buildUrl("/circleOpp"),
				new BasicNameValuePair("method", "updateCircleName"),
				new BasicNameValuePair("userId", userId),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("msgId", msgId),
				new BasicNameValuePair("msgNo", msgNo),
				new BasicNameValuePair("circleName", circleName));
	}

	/**
	 * k线走势
	 */
	public String findMainKlineList(String userId, String circleNum,
			String gameId, String time, String updown) {
		// Same parameter set as findGameList, sent to "/klineView.do" with method
		// "findMainKlineList".
		return requester.request(buildUrl("/klineView"),
				new BasicNameValuePair("method", "findMainKlineList"),
				new BasicNameValuePair("userId", userId),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("gameId", gameId),
				new BasicNameValuePair("time", time),
				new BasicNameValuePair("updown", updown));
	}

	/**
	 * 根据邀请码申请圈子
	 */
	public String applyByInvit(String userId, String circleNum, String targetUid) {
		// targetUid is taken as a String and sent unchanged to "/circleSub.do".
		return requester.request(buildUrl("/circleSub"),
				new BasicNameValuePair("method", "applyByInvit"),
				new BasicNameValuePair("userId", userId),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("targetUid", targetUid));
	}

	/**
	 * 获取微信分享邀请链接
	 */
	public String getWeixinUrl(String userId, String circleNum) {
		// Posts method "getWeixinUrl" with only userId and circleNum.
		return requester.request(buildUrl("/circleSub"),
				new BasicNameValuePair("method", "getWeixinUrl"),
				new BasicNameValuePair("userId", userId),
				new BasicNameValuePair("circleNum", circleNum));
	}

	/**
	 * 参与赏金机会
	 */
	public String payArewardBeanIO(String userId, String circleNum,
			String secId) {
		// secId goes through SignUtil.encrypt, and the result is sent under "sign".
		return requester.request(buildUrl("/myGameProp"),
				new BasicNameValuePair("method", "payArewardBeanIO"),
				new BasicNameValuePair("userId", userId),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("sign", SignUtil.encrypt(secId)));
	}

	/**
	 * 查看我管理圈子
	 */
	public String findMySubCircle(String userId) {
		// Only userId accompanies method "findMySubCircle".
		return requester.request(buildUrl("/circleOpp"),
				new BasicNameValuePair("method", "findMySubCircle"),
				new BasicNameValuePair("userId", userId));
	}

	/**
	 * 天聊分享推荐到圈子（消息面板）
	 */
	public String getShareTypeByInfo(long userId, String title, String content,
			String params, String shareType) {
		// All text fields, including params and shareType, pass through unchanged. No circleNum is
		// sent.
		return requester.request(buildUrl("/chat"),
				new BasicNameValuePair("method", "getShareTypeByInfo"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("title", title),
				new BasicNameValuePair("content", content),
				new BasicNameValuePair("params", params),
				new BasicNameValuePair("shareType", shareType));
	}

	/**
	 * （分享推荐到圈子）发送
	 */
	public String sendShare(long userId, String circleNum, String shareContent) {
		// String.valueOf is applied to a String here, so a null circleNum becomes the text "null".
		// The other String pairs carry their value directly.
		return requester.request(buildUrl("/chat"),
					new BasicNameValuePair("method", "sendShare"),
					new BasicNameValuePair("userId", String.valueOf(userId)),
					new BasicNameValuePair("circleNum",String.valueOf(circleNum)), 
					new BasicNameValuePair("shareContent", shareContent));
	}

	
	/**
	 * circleNum is a long in this method and is converted to decimal text, for example 1001 to
	 * "1001".
	 */
	public String autoPassCircleJson(long userId, long circleNum) {
		return requester
				.request(buildUrl("/circleSub"),
						new BasicNameValuePair("method", "autoPassCircleJson"),
						new BasicNameValuePair("userId", String.valueOf(userId)),
						new BasicNameValuePair("circleNum",String.valueOf(circleNum)));
		
	}

	/**
	 * TA管理的淘金圈查询
	 */
	public String findTaSubCircle(String userId,String sign) {
		// The caller's sign is encrypted with SignUtil.encrypt before it is sent.
		return requester.request(buildUrl("/circleOpp"),
				new BasicNameValuePair("method", "findTaSubCircle"),
				new BasicNameValuePair("userId", userId),
				new BasicNameValuePair("sign", SignUtil.encrypt(sign)));
	}

	/**
	 * TA管理的淘金圈下一页
	 */
	public String findTaSubCircleMore(long userId,long sign) {
		// sign is a long. It is turned into decimal text first and that text is encrypted, so 25
		// is encrypted as "25".
		return requester.request(buildUrl("/circleOpp"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("method", "findTaSubCircleMore"),
				new BasicNameValuePair("sign", SignUtil.encrypt(String.valueOf(sign))));
	}

	/**
	 * 创建游戏
	 */
	public String addBoxBeanGame(long userId, long circleNum,
								 long tjrBean, int boxCount,
								 String say) {
		// tjrBean (long) and boxCount (int) are converted to decimal text. say is sent as given.
		return requester.request(buildUrl("/boxBeanGameAdd"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum",String.valueOf(circleNum)), 
				new BasicNameValuePair("tjrBean", String.valueOf(tjrBean)), 
				new BasicNameValuePair("boxCount", String.valueOf(boxCount)),
				new BasicNameValuePair("method", "addBoxBeanGame"),
				new BasicNameValuePair("say", say));
	}

	/**
	 * 进入游戏预查看
	 */
	public String boxBeanCheck(long userId, long circleNum, String params) {
		// The three box actions share userId, circleNum and an opaque params string. Each uses its
		// own action path and method.
		return requester.request(buildUrl("/boxBeanGameCheck"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum",String.valueOf(circleNum)),
				new BasicNameValuePair("method", "boxBeanCheck"),
				new BasicNameValuePair("params", params));
	}

	/**
	 * 开宝箱
	 */
	public String boxBeanOpen(long userId, long circleNum, String params) {
		// Same parameters as boxBeanCheck, sent to "/boxBeanGameOpen.do" with method
		// "boxBeanOpen".
		return requester.request(buildUrl("/boxBeanGameOpen"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum",String.valueOf(circleNum)),
				new BasicNameValuePair("method", "boxBeanOpen"),
				new BasicNameValuePair("params", params));
	}
	
	/**
	 * 宝箱结果列表
	 */
	public String loadBoxBeanResult(long userId, long circleNum, String params) {
		// Same parameters as boxBeanCheck, sent to "/boxBeanGameResult.do" with method
		// "loadBoxBeanResult".
		return requester.request(buildUrl("/boxBeanGameResult"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum",String.valueOf(circleNum)),
				new BasicNameValuePair("method", "loadBoxBeanResult"),
				new BasicNameValuePair("params", params));
	}

	/**
	 * 建立私人天聊频道
	 */
	public String createChatTopic(long userId, long taUserId) {
		// Posts both user ids as decimal text with method "createChatTopic".
		return requester.request(buildUrl("/privateChat"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("taUserId",String.valueOf(taUserId)),
				new BasicNameValuePair("method", "createChatTopic"));
	}

	/**
	 * 发送含文件私聊
	 */
	public String sendPrivateChatFile(long userId, String chatTopic,
			String type, int second, int picLength, int picWidth, String verifi,
			File file, String strImageName) {

		// Private-chat counterpart of sendChatFileLogged. It builds the same metadata query on the
		// full "/privateChat.do" URL, keyed by chatTopic instead of circleNum.
		String send = getRequester().appendParams(
				buildUrl("/privateChat"),
				new BasicNameValuePair("method", "send"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("chatTopic", chatTopic),
				new BasicNameValuePair("type", type),
				new BasicNameValuePair("second", String.valueOf(second)),
				new BasicNameValuePair("picLength", String.valueOf(picLength)),
				new BasicNameValuePair("picWidth", String.valueOf(picWidth)),
				new BasicNameValuePair("verifi", verifi));

		// Uploads without logging the URL. Otherwise it matches sendPrivateChatFileLogged.
		return requester.uploadFile(send, file, strImageName);
	}
	
	/**
	 * 发送聊天（明；图；游）
	 */
	public String sendPrivateChat(Long userId, String chatTopic,
			String say,String verifi) {
		// Builds parameters on the bare "/privateChat" path without buildUrl. A null userId
		// becomes "null" through String.valueOf.
		return requester.appendParams(
				"/privateChat",
				new BasicNameValuePair("method", "send"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("chatTopic",chatTopic), 
				new BasicNameValuePair("verifi", verifi),
				new BasicNameValuePair("say", say));
	}

	/**
	 * 发送分队名
	 */
	public String sendPrivateFdm(Long userId, String chatTopic,
			String fdm,String jc) {
		// Reuses the chat keys for other values: fdm is sent under "say" and jc under "verifi",
		// with method "sendFdm".
		return requester.appendParams(
				"/privateChat",
				new BasicNameValuePair("method", "sendFdm"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("chatTopic", chatTopic),
				new BasicNameValuePair("verifi", jc),
				new BasicNameValuePair("say", fdm));
	}
	
	/**
	 * 消息免打扰
	 */
	public String setRemind(long userId,String chatTopic,int remind){
		// remind is sent as decimal text to "/privateChat.do" with method "setRemind".
		return requester.request(buildUrl("/privateChat"),
				new BasicNameValuePair("userId", String.valueOf(userId)), 
				new BasicNameValuePair("chatTopic", chatTopic), 
				new BasicNameValuePair("remind", String.valueOf(remind)),
				new BasicNameValuePair("method", "setRemind"));
	}
	
	/**
	 * Read counterpart of setRemind, with the same path and topic key and without remind.
	 */
	public String getRemind(long userId,String chatTopic){
		return requester.request(buildUrl("/privateChat"),
				new BasicNameValuePair("userId", String.valueOf(userId)), 
				new BasicNameValuePair("chatTopic", chatTopic), 
				new BasicNameValuePair("method", "getRemind"));
	}
	
	/**
	 * 创建VIP聊天室
	 */
	public String createVipChatTopic(long userId) {
		// Posts only userId with method "createVipChatTopic".
		return requester.request(buildUrl("/privateChat"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("method", "createVipChatTopic"));
	}
	
	/**
	 * vip赏金机会
	 */
	public String payPrivateArewardBeanIO(String userId, String secId){
		
		// Same pattern as payArewardBeanIO but without circleNum. The encrypted secId goes out as
		// "sign".
		return requester.request(buildUrl("/myGameProp"),
				new BasicNameValuePair("method", "payPrivateArewardBeanIO"),
				new BasicNameValuePair("userId", userId),
				new BasicNameValuePair("sign", SignUtil.encrypt(secId)));
	}
	
	/**
	 * 私聊分享发送
	 */
	public String sendPrivateShare(long userId, String chatTopic, String shareContent) {
		// Private-chat version of sendShare. chatTopic is passed directly rather than through
		// String.valueOf.
		return requester.request(buildUrl("/privateChat"),
						new BasicNameValuePair("method", "sendShare"),
						new BasicNameValuePair("userId", String.valueOf(userId)),
						new BasicNameValuePair("chatTopic", chatTopic), 
						new BasicNameValuePair("shareContent", shareContent));
	}
	
	/**
	 * 发送含文件VIP聊天
	 */
	public String sendPrivateChatFileLogged(long userId, String chatTopic,
			String type, int second, int picLength, int picWidth, String verifi,
			File file, String strImageName) {

		// Builds the same URL and parameters as sendPrivateChatFile.
		String send = getRequester().appendParams(
				buildUrl("/privateChat"),
				new BasicNameValuePair("method", "send"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("chatTopic", chatTopic),
				new BasicNameValuePair("type", type),
				new BasicNameValuePair("second", String.valueOf(second)),
				new BasicNameValuePair("picLength", String.valueOf(picLength)),
				new BasicNameValuePair("picWidth", String.valueOf(picWidth)),
				new BasicNameValuePair("verifi", verifi));
		// Logs the target URL under tag "ddd" before uploading. This log line is the only
		// difference from sendPrivateChatFile.
		Log.d("ddd", "sendUrl : " + send);
		return requester.uploadFile(send, file, strImageName);
	}
	
	/**
	 * 分享交易信息
	 */
	public String sendShareStockTrade(long userId, String jc,
			String fdm,String entrustPrice,String entrustAmount,int entrustBs){
		// entrustBs is an int converted to decimal text. The price and amount are Strings sent
		// unchanged to "/chat.do".
		return requester.request(buildUrl("/chat"),
				new BasicNameValuePair("method", "sendShareStockTrade"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("jc", jc),
				new BasicNameValuePair("fdm", fdm),
				new BasicNameValuePair("entrustPrice", entrustPrice),
				new BasicNameValuePair("entrustAmount", entrustAmount),
				new BasicNameValuePair("entrustBs", String.valueOf(entrustBs))
				);
	}
}
