/*
 * Builds a CouponNum from JSON, copying num, couponId and price when their checks pass; otherwise
 * each field stays 0.
 */
package com.lorvario.weipan.entity.json;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.weipan.entity.CouponNum;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: CouponNumParser
 * @Description: 优惠券数量
 */
public class CouponNumParser extends JsonParser<CouponNum> {

	@Override
	public CouponNum parse(JSONObject json) throws JSONException {
		CouponNum entity = new CouponNum();
		if(hasNumber(json, "num"))
			entity.num = json.getInt("num");
		if(hasNumber(json, "couponId"))
			entity.couponId = json.getLong("couponId");
		// getInt drops any fraction, so a price of 12.8 yields 12.
		if(hasNumber(json, "price"))
			entity.price = json.getInt("price");
		return entity;
	}

	
}
