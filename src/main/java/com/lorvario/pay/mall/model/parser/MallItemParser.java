/*
 * JSON parser for the mall's boxes. Each field is set only when its entry passes the check, so a
 * missing or invalid entry leaves the default 0 or null.
 */
package com.lorvario.pay.mall.model.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.pay.mall.model.MallItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses the "mallList" of the mall home (PayApi.intoMallHome).
 */
public class MallItemParser extends JsonParser<MallItem> {

	@Override
	public MallItem parse(JSONObject obj) throws JSONException {
		MallItem item = new MallItem();
		if (hasNumberString(obj, "mallId")) {
			item.goodsId = obj.getLong("mallId");
		}
		if (hasValue(obj, "name")) {
			item.name = obj.getString("name");
		}
		if (hasValue(obj, "logo")) {
			item.logoUrl = obj.getString("logo");
		}
		if (hasIntString(obj, "count")) {
			item.remaining = obj.getInt("count");
		}
		if (hasValue(obj, "btnText")) {
			item.buttonText = obj.getString("btnText");
		}
		if (hasIntString(obj, "bean")) {
			item.beanPrice = obj.getLong("bean");
			// requiredAmount always starts equal to the price, so the grey threshold is the cost
			// of one opening.
			item.requiredAmount = item.beanPrice;
		}
		if (hasValue(obj, "imgList")) {
			JSONArray images = obj.getJSONArray("imgList");
			item.imageUrls = new ArrayList<String>();
			// Every imgList entry is copied in order; the count is not limited here.
			for (int i = 0; i < images.length(); i++) {
				item.imageUrls.add(images.getString(i));
			}
		}
		return item;
	}

	/**
	 * Same as parseArray, for the mallList array.
	 */
	public ResultList<MallItem> parseMallList(JSONArray array) throws JSONException {
		return parseArray(array);
	}
}
