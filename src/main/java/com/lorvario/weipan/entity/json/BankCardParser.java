/*
 * Reads bank-card JSON into a WeipanNotice, putting each card key into one of the notice's fields;
 * a key whose check fails leaves its field untouched.
 */
package com.lorvario.weipan.entity.json;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.weipan.entity.WeipanNotice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: BankCardParser
 * @Description: 银行卡
 */
public class BankCardParser extends JsonParser<WeipanNotice> {
	@Override
	public WeipanNotice parse(JSONObject json) throws JSONException {
		WeipanNotice entity = new WeipanNotice();
		// cardName goes to title, cardNum to content, province to url, city to cover, bankName to
		// publishTime and subBranch to source.
		if (hasString(json, "cardName"))
			entity.title = json.getString("cardName");
		if (hasString(json, "cardNum"))
			entity.content = json.getString("cardNum");
		if (hasString(json, "province"))
			entity.url = json.getString("province");
		if (hasString(json, "city"))
			entity.cover = json.getString("city");
		if (hasString(json, "bankName"))
			entity.publishTime = json.getString("bankName");
		if (hasString(json, "subBranch"))
			entity.source = json.getString("subBranch");
		return entity;
	}
}
