/*
 * Copies one evaluation JSON object into a CircleEvaluation, with hasValue guarding the strings
 * and hasNumber guarding the numbers. A field whose check fails keeps its default. So an
 * evaluation without a reply has replyUid 0, replyRole 0 and replySay null.
 */
package com.lorvario.circle.entity.parse;

import com.lorvario.circle.entity.CircleEvaluation;
import com.lorvario.http.model2.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleEvaluationParser extends JsonParser<CircleEvaluation> {

	/**
	 * The return type is written fully qualified, but it is the same CircleEvaluation class that
	 * is imported.
	 */
	@Override
	public com.lorvario.circle.entity.CircleEvaluation parse(JSONObject json)
            throws JSONException {
		CircleEvaluation entity = new CircleEvaluation();

		if (hasValue(json, "circleNum")) {
			entity.circleNum = json.getString("circleNum");
		}
		if (hasValue(json, "createTime")) {
			entity.createTime = json.getString("createTime");
		}
		if (hasValue(json, "say")) {
			entity.say = json.getString("say");
		}
		if (hasValue(json, "replySay")) {
			entity.replySay = json.getString("replySay");
		}
		if (hasNumber(json, "evalLevel")) {
			entity.evalLevel = json.getInt("evalLevel");
		}
		if (hasNumber(json, "levelCount")) {
			entity.levelCount = json.getInt("levelCount");
		}
		if (hasNumber(json, "replyRole")) {
			entity.replyRole = json.getInt("replyRole");
		}
		if (hasNumber(json, "score")) {
			entity.score = json.getInt("score");
		}
		if (hasNumber(json, "replyUid")) {
			// replyUid, evalId and userId are read as longs; evalLevel, levelCount, replyRole and
			// score are read as ints.
			entity.replyUid = json.getLong("replyUid");
		}
		if (hasNumber(json, "evalId")) {
			entity.evalId = json.getLong("evalId");
		}
		if (hasNumber(json, "userId")) {
			entity.userId = json.getLong("userId");
		}
		return entity;
	}

}
