/*
 * Turns one JSON object into an AccountInfo by copying up to eight known keys into same-named
 * fields, each stored as a string.
 */
package com.lorvario.login.account;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorvario.http.model2.JsonParser;

public class AccountParser extends JsonParser<AccountInfo> {

	public AccountInfo parse(JSONObject json) throws JSONException {
		AccountInfo ret = new AccountInfo();

		// Each key is copied only when hasValue accepts it, and an absent or rejected key leaves
		// the field at its AccountInfo default. Because toString is used, a numeric value such as
		// expiresIn 7200 is stored as "7200".
		if (hasValue(json, "account")) {
			ret.account = json.get("account").toString();
		}
		if (hasValue(json, "accountName")) {
			ret.accountName = json.get("accountName").toString();
		}
		if (hasValue(json, "bindId")) {
			ret.bindId = json.get("bindId").toString();
		}
		if (hasValue(json, "expiresIn")) {
			ret.expiresIn = json.get("expiresIn").toString();
		}
		if (hasValue(json, "password")) {
			ret.password = json.get("password").toString();
		}
		if (hasValue(json, "type")) {
			ret.type = json.get("type").toString();
		}
		if (hasValue(json, "updateTime")) {
			ret.updateTime = json.get("updateTime").toString();
		}

		if (hasValue(json, "userId")) {
			ret.userId = json.get("userId").toString();
		}

		return ret;
	}
}
