/*
 * Builds a HomeCardMsg from one card-message JSON object, with each key going into the field of
 * the same name. Text is taken only when hasNonEmptyString passes and numbers only when
 * hasNonEmptyMatchingString passes, so an absent or failing key leaves null or 0.
 */
package com.lorvario.home.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.home.entity.HomeCardMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于解析首页卡片消息信息
 * */
public class HomeCardMsgParser extends JsonParser<HomeCardMsg>{

    @Override
    public HomeCardMsg parse(JSONObject json) throws JSONException {
        HomeCardMsg ret = new HomeCardMsg();

        if (hasNonEmptyString(json, "cls")) {
            ret.cls = json.getString("cls");
        }

        if (hasNonEmptyString(json, "content")){
            ret.content = json.getString("content");
        }

        if (hasNonEmptyString(json, "logo")){
            ret.logo = json.getString("logo");
        }

        // msgTime is kept as text and is not converted here, unlike the numeric time of a
        // HomeCardEntity.
        if (hasNonEmptyString(json, "msgTime")){
            ret.msgTime = json.getString("msgTime");
        }

        if (hasNonEmptyString(json, "msgType")){
            ret.msgType = json.getString("msgType");
        }
        if (hasNonEmptyString(json, "params")){
            ret.params = json.getString("params");
        }
        if (hasNonEmptyString(json, "pkg")){
            ret.pkg = json.getString("pkg");
        }
        if (hasNonEmptyString(json, "pview")){
            ret.pview = json.getString("pview");
        }
        if (hasNonEmptyString(json, "small")){
            ret.small = json.getString("small");
        }
        if (hasNonEmptyString(json, "title")){
            ret.title = json.getString("title");
        }
        // count, isList, msgLevel, isOpp and subType are read as int, and userId and modelId as
        // long. A value that getInt or getLong cannot convert throws JSONException, and no message
        // is returned.
        if (hasNonEmptyMatchingString(json, "count")){
            ret.count = json.getInt("count");
        }
        if (hasNonEmptyMatchingString(json, "isList")){
            ret.isList = json.getInt("isList");
        }
        if (hasNonEmptyMatchingString(json, "msgLevel")){
            ret.msgLevel = json.getInt("msgLevel");
        }
        if (hasNonEmptyMatchingString(json, "userId")){
            ret.userId = json.getLong("userId");
        }
        if (hasNonEmptyMatchingString(json, "isOpp")){
            ret.isOpp = json.getInt("isOpp");
        }
        if (hasNonEmptyMatchingString(json, "subType")){
            ret.subType = json.getInt("subType");
        }
        if (hasNonEmptyMatchingString(json, "modelId")){
            ret.modelId = json.getLong("modelId");
        }

        return ret;
    }
}
