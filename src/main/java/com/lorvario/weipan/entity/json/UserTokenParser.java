/*
 * Turns a token response into a Credential: "token" fills key, "mobile" fills secret and
 * "update_time" fills expireTime, each only when its type check passes, otherwise left at
 * defaults.
 */
package com.lorvario.weipan.entity.json;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.weipan.entity.Credential;

import org.json.JSONException;
import org.json.JSONObject;

public class UserTokenParser extends JsonParser<Credential> {

	public Credential parse(JSONObject res) throws JSONException {
		Credential token=new Credential();
		if(hasString(res, "token")){
			token.key=res.getString("token");
		}
		if(hasString(res, "mobile")){
			token.secret=res.getString("mobile");
		}
		if(hasNumber(res, "update_time")){
			token.expireTime=res.getLong("update_time");
		}
		return token;
	}

}
