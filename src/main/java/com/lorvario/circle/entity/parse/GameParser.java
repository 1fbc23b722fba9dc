/*
 * Turns one JSON object describing a game into a CircleGameItem, copying most keys into fields of
 * the same name. When built with a user id, it also marks the item as signed if that id appears in
 * the signSet array. Each key's guard decides whether its field is filled, and keys that fail it
 * keep the new item's defaults. The id is fixed at construction and never changed by parse, so one
 * parser can be reused for many objects of the same user.
 */
package com.lorvario.circle.entity.parse;

import com.lorvario.circle.entity.CircleGameItem;
import com.lorvario.http.model2.JsonParser;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 比赛数据解析类
 * 
 */
public class GameParser extends JsonParser<CircleGameItem> {

	/**
	 * The no-argument form leaves currentUserId at -1, so the signSet check is skipped and signed
	 * is never set.
	 */
	public GameParser() {

	}

	public GameParser(long userId) {
		currentUserId = userId;
	}

	/**
	 * Only values above zero enable the signSet check; zero or negative ids act like no user.
	 */
	private long currentUserId = -1L;

	@Override
	public CircleGameItem parse(JSONObject obj) throws JSONException {
		CircleGameItem item = new CircleGameItem();

		if (JsonParamUtil.hasNonEmptyString(obj, "bgUrl"))
			item.bgUrl = obj.getString("bgUrl");

		if (JsonParamUtil.hasNonEmptyString(obj, "circleNum"))
			item.circleNum = obj.getString("circleNum");

		if (JsonParamUtil.hasNonEmptyString(obj, "createTime"))
			item.createTime = obj.getString("createTime");

		if (JsonParamUtil.hasIntString(obj, "fdmCount"))
			item.fdmCount = obj.getInt("fdmCount");

		if (JsonParamUtil.hasNonEmptyString(obj, "gameEnd"))
			item.gameEnd = obj.getString("gameEnd");

		if (JsonParamUtil.hasIntString(obj, "gameId"))
			item.gameId = obj.getLong("gameId");

		if (JsonParamUtil.hasNonEmptyString(obj, "gameLogo"))
			item.gameLogo = obj.getString("gameLogo");

		if (JsonParamUtil.hasNonEmptyString(obj, "gameName"))
			item.gameName = obj.getString("gameName");

		// The same gameStart string fills both gameStart and gameStartText.
		if (JsonParamUtil.hasNonEmptyString(obj, "gameStart")) {
			item.gameStart = obj.getString("gameStart");
			item.gameStartText = obj.getString("gameStart");
		}

		if (JsonParamUtil.hasNonEmptyString(obj, "gameTitle"))
			item.gameTitle = obj.getString("gameTitle");

		if (JsonParamUtil.hasIntString(obj, "gameType"))
			item.gameType = obj.getInt("gameType");

		if (JsonParamUtil.hasIntString(obj, "isInvalid"))
			item.isInvalid = obj.getInt("isInvalid");

		if (JsonParamUtil.hasIntString(obj, "isOfficial"))
			item.isOfficial = obj.getInt("isOfficial");

		if (JsonParamUtil.hasIntString(obj, "isSign"))
			item.isSign = obj.getInt("isSign");

		if (JsonParamUtil.hasIntString(obj, "isStart"))
			item.isStart = obj.getInt("isStart");

		// isPush passes a string guard but is read with getBoolean. That accepts a JSON boolean or
		// the strings "true" or "false" in any case, and throws JSONException otherwise.
		if (JsonParamUtil.hasNonEmptyString(obj, "isPush"))
			item.isPush = obj.getBoolean("isPush");

		if (JsonParamUtil.hasNonEmptyString(obj, "briefUrl"))
			item.briefUrl = obj.getString("briefUrl");

		if (JsonParamUtil.hasIntString(obj, "rank"))
			item.rank = obj.getLong("rank");

		// rate is read with getDouble, so a fractional value such as 1.5 is kept whole.
		if (JsonParamUtil.hasNonEmptyString(obj, "rate"))
			item.rate = obj.getDouble("rate");

		if (JsonParamUtil.hasIntString(obj, "ses"))
			item.ses = obj.getInt("ses");

		if (JsonParamUtil.hasIntString(obj, "userId"))
			item.userId = obj.getLong("userId");

		if (JsonParamUtil.hasNonEmptyString(obj, "name"))
			item.name = obj.getString("name");

		if (JsonParamUtil.hasNonEmptyString(obj, "checkVal"))
			item.checkVal = obj.getString("checkVal");

		if (JsonParamUtil.hasNonEmptyString(obj, "cls"))
			item.cls = obj.getString("cls");

		if (JsonParamUtil.hasNonEmptyString(obj, "pkg"))
			item.pkg = obj.getString("pkg");

		if (JsonParamUtil.hasIntString(obj, "boxCount"))
			item.boxCount = obj.getInt("boxCount");

		if (JsonParamUtil.hasIntString(obj, "isDone"))
			item.isDone = obj.getInt("isDone");

		if (JsonParamUtil.hasIntString(obj, "isFood"))
			item.isFood = obj.getInt("isFood");

		if (JsonParamUtil.hasIntString(obj, "isVip"))
			item.isVip = obj.getInt("isVip");

		if (JsonParamUtil.hasIntString(obj, "tjrBean"))
			item.tjrBean = obj.getInt("tjrBean");

		if (JsonParamUtil.hasIntString(obj, "useBean"))
			item.useBean = obj.getInt("useBean");

		if (JsonParamUtil.hasIntString(obj, "vsDown"))
			item.vsDown = obj.getInt("vsDown");

		// The loop stops at the first match: with currentUserId 42 and signSet [7, 42, 42], signed
		// turns true at index 1. If signSet is not an array, getJSONArray throws JSONException.
		if (JsonParamUtil.hasNonEmptyString(obj, "signSet")) {
			JSONArray array = obj.getJSONArray("signSet");
			if (array != null && array.length() > 0 && currentUserId > 0) {
				int count = array.length();
				for (int i = 0; i < count; i++) {
					if (array.getLong(i) == currentUserId) {
						item.signed = true;
						break;
					}
				}
			}
		}

		return item;
	}
}
