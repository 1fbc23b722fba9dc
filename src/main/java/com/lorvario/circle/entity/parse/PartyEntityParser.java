/*
 * Turns one party JSON object into a PartyEntity. Each key is checked with hasValue, hasNumber or
 * hasDouble before it is read, so a key that fails its check leaves the field at its default. The
 * only state the caller supplies is the viewer's id, which is compared with the signSet ids at the
 * end. The JSON key "headurl" fills headUrl.
 */
package com.lorvario.circle.entity.parse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lorvario.circle.entity.PartyEntity;
import com.lorvario.http.model2.JsonParser;
import com.lorvario.util.JsonParamUtil;

public class PartyEntityParser extends JsonParser<PartyEntity>{
	
	/**
	 * Builds a PartyEntity from one party JSON object; fields whose key is absent or fails the
	 * presence check keep their defaults. userId is the viewer, used only to derive isSign from
	 * signSet.
	 */
	public PartyEntity parseWithUserId(long userId, JSONObject jo) throws JSONException {
		PartyEntity t = new PartyEntity();

		if (hasValue(jo, "address")) {
			t.address = jo.getString("address");  // 圈子地址
		}
		if (hasValue(jo, "bgUrl")) {
			t.bgUrl = jo.getString("bgUrl");  // 圈子背景
		}
		if (hasValue(jo, "circleNum")) {
			t.circleNum = jo.getString("circleNum");
		}
		if (hasValue(jo, "contactName")) {
			t.contactName = jo.getString("contactName");
		}
		if (hasValue(jo, "contactWay")) {
			t.contactWay = jo.getString("contactWay");
		}
		if (hasValue(jo, "createTime")) {
			t.createTime = jo.getString("createTime");
		}
		if (hasValue(jo, "foodNo")) {
			t.foodNo = jo.getString("foodNo");
		}
		if (hasValue(jo, "headurl")) {
			t.headUrl = jo.getString("headurl");
		}
		if (hasNumber(jo, "isDel")) {
			t.isDel = jo.getInt("isDel");
		}
		if (hasNumber(jo, "isEnd")) {
			t.isEnd = jo.getInt("isEnd");
		}
		// 是否已报名
		if (hasNumber(jo, "isIn")) {
			t.isIn = jo.getInt("isIn");
		}
		// isSign from the reply is read here, before the signSet loop below, so that the loop can
		// overwrite it; moving the loop above this line would let the reply's value win.
		if (hasNumber(jo, "isSign")) {
			t.isSign = jo.getInt("isSign");
		}
		if (hasNumber(jo, "isVip")) {
			t.isVip = jo.getInt("isVip");
		}
		if (hasNumber(jo, "maxUser")) {
			t.maxUser = jo.getLong("maxUser");
		}
		// 报名费用
		if (hasNumber(jo, "money")) {
			t.money = jo.getLong("money");
		}
		if (hasDouble(jo, "latitude")) {
			t.latitude = jo.getDouble("latitude");
		}
		if (hasDouble(jo, "longitude")) {
			t.longitude = jo.getDouble("longitude");
		}
		if (hasValue(jo, "name")) {
			t.name = jo.getString("name");
		}

		if (hasNumber(jo, "partyId")) {
			t.partyId = jo.getLong("partyId");
		}
		if (hasValue(jo, "partyTime")) {
			t.partyTime = jo.getString("partyTime");
		}
		if (hasValue(jo, "partyTitle")) {
			t.partyTitle = jo.getString("partyTitle");
		}
		if (hasValue(jo, "partyDesc")) {
			t.partyDesc = jo.getString("partyDesc");
		}
		if (hasValue(jo, "payDesc")) {
			t.payDesc = jo.getString("payDesc");
		}

		if (hasNumber(jo, "signCount")) {
			t.signCount = jo.getInt("signCount");
		}
		
		if (hasNumber(jo, "userId")) {
			t.userId = jo.getLong("userId");
		}
		
		// isPush is gated on a non-empty string check rather than hasNumber, then read with
		// getBoolean, so a value like "true" or true is accepted.
		if (JsonParamUtil.hasNonEmptyString(jo, "isPush")) {
			t.isPush=jo.getBoolean("isPush");
		}
		
		// 当前用户在签到列表中则标记为已签到
		if (hasValue(jo, "signSet")) {
			// Example: signSet [7, 42] with userId 42 sets isSign to 1 at index 1 and stops. With
			// userId 5 nothing changes, and the reply's isSign, or 0, stays. An element that
			// getLong cannot read as a number throws JSONException, which leaves this method.
			JSONArray dataArray = jo.getJSONArray("signSet");
			for (int i = 0, len = dataArray.length(); i < len; i++) {
				if (dataArray.getLong(i)==userId) {
					t.isSign=1;
					break;
				}
			}
		}
		
		return t;
	}
}
