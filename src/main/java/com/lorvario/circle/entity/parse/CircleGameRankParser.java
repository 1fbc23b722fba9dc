/*
 * Copies one game-rank JSON object into a CircleGameRank, setting each field only when its key
 * passes its check.
 */
package com.lorvario.circle.entity.parse;

import com.lorvario.circle.entity.CircleGameRank;
import com.lorvario.http.model2.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleGameRankParser extends JsonParser<CircleGameRank> {

	@Override
	public CircleGameRank parse(JSONObject json) throws JSONException {
		CircleGameRank entity = new CircleGameRank();
		
		if(hasValue(json, "circleNum")){
			entity.circleNum = json.getString("circleNum");
		}
		if(hasValue(json, "gameName")){
			entity.gameName  = json.getString("gameName");
		}
		// getDouble also converts a numeric string. A value it cannot convert throws JSONException
		// out of parse.
		if(hasValue(json, "rate")){
			entity.rate = json.getDouble("rate");
		}
		if(hasNumber(json, "gameId")){
			entity.gameId = json.getLong("gameId");
		}
		if(hasNumber(json, "rank")){
			entity.rank = json.getLong("rank");
		}
		if(hasNumber(json, "userId")){
			entity.userId = json.getLong("userId");
		}
		return entity;
	}

}
