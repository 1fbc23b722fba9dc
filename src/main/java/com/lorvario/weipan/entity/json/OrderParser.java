/*
 * Turns order JSON into WeipanQuoteDetail objects, spreading twenty keys over the entity's
 * quote-named fields and reading them as strings, doubles, ints or longs. parseArray returns null
 * for a null or empty array; otherwise it returns one parsed entry per element, in order.
 */
package com.lorvario.weipan.entity.json;

import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model2.JsonParser;
import com.lorvario.weipan.entity.WeipanQuoteDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: OrderParser
 * @Description: 订单
 */
public class OrderParser extends JsonParser<WeipanQuoteDetail> {

	@Override
	public WeipanQuoteDetail parse(JSONObject json) throws JSONException {
		WeipanQuoteDetail entity = new WeipanQuoteDetail();
		// time goes to symbol and mobile to name.
		if (hasString(json, "time"))
			entity.symbol = json.getString("time");
		if (hasString(json, "mobile"))
			entity.name = json.getString("mobile");
		// sellPrice goes to bid, topLimit to ask, topPrice to volume, buyMoney to high, buyPrice
		// to low, bottomLimit to open, bottomPrice to close and plAmount to rate.
		if (hasDouble(json, "sellPrice"))
			entity.bid = json.getDouble("sellPrice");
		if (hasDouble(json, "topLimit"))
			entity.ask = json.getDouble("topLimit");
		if (hasDouble(json, "topPrice"))
			entity.volume = json.getDouble("topPrice");
		if (hasDouble(json, "buyMoney"))
			entity.high = json.getDouble("buyMoney");
		if (hasDouble(json, "buyPrice"))
			entity.low = json.getDouble("buyPrice");
		if (hasDouble(json, "bottomLimit"))
			entity.open = json.getDouble("bottomLimit");
		if (hasDouble(json, "bottomPrice"))
			entity.close = json.getDouble("bottomPrice");
		if (hasDouble(json, "plAmount"))
			entity.rate = json.getDouble("plAmount");
		// buyDirection goes to count, count to level, status to type, userId to startTime and
		// productId to endTime.
		if (hasNumber(json, "buyDirection"))
			entity.count = json.getInt("buyDirection");
		if (hasNumber(json, "count"))
			entity.level = json.getInt("count");
		if (hasNumber(json, "status"))
			entity.type = json.getInt("status");
		if (hasNumber(json, "userId"))
			entity.startTime = json.getLong("userId");
		if (hasNumber(json, "productId"))
			entity.endTime = json.getLong("productId");
		// backStr goes to code, producer to date, contract to remark, proDesc to source and fdm to
		// extra.
		if (hasString(json, "backStr"))
			entity.code = json.getString("backStr");
		if (hasString(json, "producer"))
			entity.date = json.getString("producer");
		if(hasString(json, "contract"))
			entity.remark = json.getString("contract");
		if (hasString(json, "proDesc"))
			entity.source = json.getString("proDesc");
		if (hasString(json, "fdm"))
			entity.extra = json.getString("fdm");
	
		return entity;
	}

	@Override
	public ResultList<WeipanQuoteDetail> parseArray(JSONArray jsons)
			throws JSONException {
		ResultList<WeipanQuoteDetail> list = null;
		// Null or empty input returns null rather than an empty list, so callers must check for
		// null.
		if (null != jsons && jsons.length() != 0) {
			list = new ResultList<WeipanQuoteDetail>();
			int size = jsons.length();
			for(int i = 0; i < size; i ++){
				list.add(parse(jsons.getJSONObject(i)));
			}
		}
		return list;
	}
}
