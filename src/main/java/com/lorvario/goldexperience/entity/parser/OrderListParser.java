/*
 * Turns an open-position JSON object into an OrderItem, and an array into a ResultList via
 * parseArray.
 */
package com.lorvario.goldexperience.entity.parser;

import com.lorvario.goldexperience.entity.OrderItem;
import com.lorvario.http.model2.JsonParser;
import com.lorvario.http.model2.ResultList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListParser extends JsonParser<OrderItem> {

	@Override
	public OrderItem parse(JSONObject json) throws JSONException {
		OrderItem item = new OrderItem();
		// Each key is read only when its check passes, so absent fields keep their defaults
		// instead of throwing.
		if (hasNumber(json, "orderId")) {
			item.orderId = json.getLong("orderId");
		}
		if (hasValue(json, "name")) {
			item.name = json.getString("name");
		}
		// A missing direction stays 0, which the order list draws as buy-down.
		if (hasNumber(json, "direction")) {
			item.direction = json.getInt("direction");
		}
		if (hasNumber(json, "price")) {
			item.price = json.getDouble("price");
		}
		if (hasNumber(json, "amount")) {
			item.amount = json.getLong("amount");
		}
		if (hasNumber(json, "profit")) {
			item.profit = json.getDouble("profit");
		}
		return item;
	}

	public ResultList<OrderItem> parse(JSONArray array) throws JSONException {
		return parseArray(array);
	}
}
