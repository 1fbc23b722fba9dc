/*
 * Builds a HomeExtraInfo from one comment JSON object, storing most keys in differently named
 * fields: content goes to title, name to summary, headurl to author, reply to source and isVip to
 * status. A key that fails its check leaves its field at the default, null for text and 0 for
 * numbers.
 */
package com.lorvario.home.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.home.entity.HomeExtraInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentParser extends JsonParser<HomeExtraInfo> {

    @Override
    public HomeExtraInfo parse(JSONObject json) throws JSONException {
        HomeExtraInfo ret = new HomeExtraInfo();

       // id, userId, createTime and isVip are read with getLong or getInt, so a value they cannot
       // convert throws JSONException out of parse.
       if(hasNonEmptyMatchingString(json, "id")){
           ret.itemId = json.getLong("id");
       }
        if(hasNonEmptyMatchingString(json,"userId")){
            ret.userId = json.getLong("userId");
        }
        if(hasNonEmptyMatchingString(json,"createTime")){
            ret.createTime = json.getLong("createTime");
        }
        if(hasNonEmptyString(json,"content")){
            ret.title = json.getString("content");
        }
        if(hasNonEmptyString(json,"name")){
            ret.summary = json.getString("name");
        }
        if(hasNonEmptyString(json, "headurl")) {
            ret.author = json.getString("headurl");
        }
        if(hasNonEmptyString(json,"reply")){
            ret.source = json.getString("reply");
        }
        if(hasNonEmptyMatchingString(json,"isVip")){
            ret.status = json.getInt("isVip");
        }
        return ret;
    }

}
