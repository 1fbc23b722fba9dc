/*
 * Maps coupon-gift JSON onto WeipanPosition. parseArray runs parse over each element in order and
 * returns a list that is empty for an empty array.
 */
package com.lorvario.weipan.entity.json;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.weipan.entity.WeipanPosition;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: CouponGiftParser
 * @Description: 优惠券
 */
public class CouponGiftParser extends JsonParser<WeipanPosition> {

	@Override
	public WeipanPosition parse(JSONObject json) throws JSONException {
		WeipanPosition entity = new WeipanPosition();
		// create_time is stored as a long in id.
		if (hasNumber(json, "create_time")) {
			entity.id = json.getLong("create_time");
		}
		if (JsonParamUtil.hasNumberString(json, "money")) {
			// The cast truncates toward zero, so a money of 9.9 becomes type 9 and -2.5 becomes
			// -2; values beyond int range clamp to Integer.MAX_VALUE or MIN_VALUE.
			entity.type = (int) json.getDouble("money");
		}
		// send_mode goes to direction and coupon_id to count.
		if (hasNumber(json, "send_mode")) {
			entity.direction = json.getInt("send_mode");
		}
		if (hasNumber(json, "coupon_id")) {
			entity.count = json.getInt("coupon_id");
		}
		// msg goes to symbol and act_code to name.
		if (hasString(json, "msg")) {
			entity.symbol = json.getString("msg");
		}
		if (hasString(json, "act_code")) {
			entity.name = json.getString("act_code");
		}
		return entity;
	}

	@Override
	public ResultList<WeipanPosition> parseArray(JSONArray jsons)
			throws JSONException {
		ResultList<WeipanPosition> list = new ResultList<WeipanPosition>();
		for (int i = 0; i < jsons.length(); i++) {
			list.add(parse(jsons.getJSONObject(i)));
		}
		return list;
	}

}
