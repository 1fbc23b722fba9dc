/*
 * Reads a game's id, name and createTime into a CircleGameInfo, and works out joined only when the
 * parser was built with a positive user id.
 */
package com.lorvario.circle.entity.parser;

import com.lorvario.circle.entity.CircleGameInfo;
import com.lorvario.http.model2.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a circle's newest game; with a user id it also
 * tells whether that user is among the game's "signUids".
 */
public class CircleGameParser extends JsonParser<CircleGameInfo> {
	/**
	 * The no-argument constructor keeps this at -1, which makes the userId > 0 test below false,
	 * so joined is never worked out.
	 */
	private long userId = -1L;

	public CircleGameParser() {
	}

	public CircleGameParser(long userId) {
		this.userId = userId;
	}

	@Override
	public CircleGameInfo parse(JSONObject json) throws JSONException {
		CircleGameInfo info = new CircleGameInfo();
		if (hasIntString(json, "gameId"))
			info.gameId = json.getLong("gameId");
		if (hasNonEmptyString(json, "gameName"))
			info.gameName = json.getString("gameName");
		if (hasNonEmptyString(json, "createTime"))
			info.time = json.getString("createTime");
		if (userId > 0 && hasValue(json, "signUids")) {
			JSONArray uids = json.getJSONArray("signUids");
			// The loop stops at the first match because joined is part of its condition; for
			// example, signUids [3, 9] with userId 9 sets joined true at index 1.
			for (int i = 0; i < uids.length() && !info.joined; i++) {
				info.joined = uids.getLong(i) == userId;
			}
		}
		return info;
	}
}
