/*
 * Builds a CircleMemberSnapshot from one JSON object, copying only the keys hasValue accepts and
 * leaving the others at the new object's defaults. The keys are remapped: picId fills userId,
 * picUrl fills name, and userId fills inId.
 */
package com.lorvario.circle.entity.parse;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorvario.circle.entity.CircleMemberSnapshot;
import com.lorvario.http.model2.JsonParser;

public class CirclePicParser extends JsonParser<CircleMemberSnapshot>{

	@Override
	public CircleMemberSnapshot parse(JSONObject jo) throws JSONException {
		CircleMemberSnapshot t = new CircleMemberSnapshot();
		if (hasValue(jo, "circleNum")) {
			t.circleNum = jo.getLong("circleNum"); 
		}
		if (hasValue(jo, "createTime")) {
			t.createTime = jo.getLong("createTime");
		}
		if (hasValue(jo, "partyId")) {
			t.partyId = jo.getLong("partyId");
		}
		if (hasValue(jo, "picId")) {
			t.userId = jo.getLong("picId");
		}
		if (hasValue(jo, "picUrl")) {
			t.name = jo.getString("picUrl");
		}
		if (hasValue(jo, "userId")) {
			t.inId = jo.getLong("userId");
		}
		// role is set to 0 whatever the JSON holds.
		t.role = 0;
		return t;
	}

}
