/*
 * Copies the two balances as strings, and a missing key gives "0". The JSON key "ableBalance"
 * fills the field mAbleBalance.
 */
package com.lorvario.virualtrade.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.virualtrade.entity.TradeAccount;

import org.json.JSONException;
import org.json.JSONObject;

/** The simulated account's money. */
public class TradeAccountParser extends JsonParser<TradeAccount> {
	@Override
	public TradeAccount parse(JSONObject object) throws JSONException {
		TradeAccount account = new TradeAccount();
		account.currentBalance = object.optString("currentBalance", "0");
		account.mAbleBalance = object.optString("ableBalance", "0");
		return account;
	}
}
