/*
 * Builds a FriendStockData from a JSON object, copying each key only when it is present with the
 * expected type, so absent keys leave null or 0.0. The fdms text becomes domainText. Example:
 * {"msYesIndex":1.5} yields msIndex 1.5, while also having "msIndex":2.0 yields 2.0.
 */
package com.lorvario.quotation.friend.data.parse;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.quotation.friend.data.FriendStockData;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendStockDataParser extends JsonParser<FriendStockData> {
	public FriendStockData parse(JSONObject jsonObj) throws JSONException {
		FriendStockData data = new FriendStockData();
		if (hasNumber(jsonObj, "msIndex"))
			data.msIndex = jsonObj.getDouble("msIndex");
		if (hasNumber(jsonObj, "msRate"))
			data.msRate = jsonObj.getDouble("msRate");
		if (hasString(jsonObj, "name"))
			data.name = jsonObj.getString("name");
		if (hasString(jsonObj, "userId"))
			data.userId = jsonObj.getString("userId");
		if (hasString(jsonObj, "fdms"))
			data.domainText = jsonObj.getString("fdms");
		// "msYesIndex" is used for msIndex only when "msIndex" is absent.
		if (!hasNumber(jsonObj, "msIndex") && hasNumber(jsonObj, "msYesIndex"))
			data.msIndex = jsonObj.getDouble("msYesIndex");
		return data;
	}
}
