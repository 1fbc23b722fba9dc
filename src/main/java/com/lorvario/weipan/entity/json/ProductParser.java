/*
 * Fills a WeipanTrade from product JSON. Each key is read only when its type check passes, and
 * every key is stored under a field with a different name.
 */
package com.lorvario.weipan.entity.json;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.weipan.entity.WeipanTrade;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ProductParser
 * @Description: 产品
 */
public class ProductParser extends JsonParser<WeipanTrade> {

	@Override
	public WeipanTrade parse(JSONObject json) throws JSONException {
		WeipanTrade entity = new WeipanTrade();
		// contract goes to symbol, createdTime to name, flag to status, name to remark and spec to
		// type.
		if (hasString(json, "contract"))
			entity.symbol = json.getString("contract");
		if (hasString(json, "createdTime"))
			entity.name = json.getString("createdTime");
		if (hasString(json, "flag"))
			entity.status = json.getString("flag");
		if (hasString(json, "name"))
			entity.remark = json.getString("name");
		if (hasString(json, "spec"))
			entity.type = json.getString("spec");
		// couponId goes to userId, weight to profit and plRatio to amount.
		if (hasNumber(json, "couponId"))
			entity.userId = json.getLong("couponId");
		// price and fee cross over: price is read into fee and fee into price.
		if (hasDouble(json, "price"))
			entity.fee = json.getDouble("price");
		if (hasDouble(json, "weight"))
			entity.profit = json.getDouble("weight");
		if (hasDouble(json, "fee"))
			entity.price = json.getDouble("fee");
		if (hasDouble(json, "plRatio"))
			entity.amount = json.getDouble("plRatio");
		// productId goes to time, image to account, couponPrice (read as a string) to source, num
		// to count and point to margin.
		if (hasNumber(json, "productId"))
			entity.time = json.getLong("productId");
		if (hasString(json, "image"))
			entity.account = json.getString("image");
		if (hasString(json, "couponPrice"))
			entity.source = json.getString("couponPrice");
		if(hasNumber(json, "num"))
			entity.count = json.getInt("num");
		if (hasDouble(json, "point"))
			entity.margin = json.getDouble("point");

		return entity;
	}
}
