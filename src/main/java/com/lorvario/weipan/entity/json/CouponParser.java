/*
 * Reads coupon JSON into a WeipanCoupon, using a string check and a string read for every key, so
 * all values land as strings.
 */
package com.lorvario.weipan.entity.json;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.weipan.entity.WeipanCoupon;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: CouponParser
 * @Description: 优惠券
 */
public class CouponParser extends JsonParser<WeipanCoupon> {

	@Override
	public WeipanCoupon parse(JSONObject json) throws JSONException {
		WeipanCoupon entity = new WeipanCoupon();
		// couponId goes to id and couponName to title.
		if (hasString(json, "couponId")) {
			entity.id = json.getString("couponId");

		}
		if (hasString(json, "couponName")) {
			entity.title = json.getString("couponName");
		}
		// From here keys land in differently named fields: endTime in description, id in
		// startTime, isUse in endTime and startTime in amount.
		if (hasString(json, "endTime")) {
			entity.description = json.getString("endTime");
		}
		if (hasString(json, "id")) {
			entity.startTime = json.getString("id");
		}
		if (hasString(json, "isUse")) {
			entity.endTime = json.getString("isUse");
		}
		if (hasString(json, "startTime")) {
			entity.amount = json.getString("startTime");
		}
		// channel goes to type, channelName to status and image to condition.
		if (hasString(json, "channel")) {
			entity.type = json.getString("channel");
		}
		if (hasString(json, "channelName")) {
			entity.status = json.getString("channelName");
		}
		if (hasString(json, "image")) {
			entity.condition = json.getString("image");
		}
		return entity;
	}

}
