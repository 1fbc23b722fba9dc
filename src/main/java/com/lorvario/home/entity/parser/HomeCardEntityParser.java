/*
 * Fills a HomeCardEntity from one card JSON object, copying each key into the field of the same
 * name except tp, which goes into type. Text keys pass hasNonEmptyString and numeric keys pass
 * hasNonEmptyMatchingString before they are read. A key that fails its check leaves its field at
 * the default. homeNewsCount, isTop and isAds are not read here, so they stay 0. A result built
 * this way is what HomeCardEntity.updateFrom accepts as its source card.
 */
package com.lorvario.home.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.home.entity.model.HomeCardEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于解析首页卡片类接口信息
 * */
public class HomeCardEntityParser extends JsonParser<HomeCardEntity> {

    @Override
    public HomeCardEntity parse(JSONObject json) throws JSONException {
        HomeCardEntity ret = new HomeCardEntity();

        // The JSON key tp maps to the field type, which updateFrom does not copy, so an updated
        // card keeps the type it was parsed with.
        if (hasNonEmptyMatchingString(json, "tp")) {
            ret.type = json.getInt("tp");
        }

        if (hasNonEmptyString(json,"mkey" )) {
            ret.mkey = json.getString("mkey");
        }

        if (hasNonEmptyString(json,"mlg" )){
            ret.mlg = json.getString("mlg");
        }

        if (hasNonEmptyString(json,"mtl" )){
            ret.mtl = json.getString("mtl");
        }

        if (hasNonEmptyString(json,"lg" )){
            ret.lg = json.getString("lg");
        }

        if (hasNonEmptyString(json,"tn" )){
            ret.tn = json.getString("tn");
        }

        if (hasNonEmptyString(json,"tl" )){
            ret.tl = json.getString("tl");
        }
        if (hasNonEmptyString(json,"ct" )){
            ret.ct = json.getString("ct");
        }
        if (hasNonEmptyString(json,"pkg" )){
            ret.pkg = json.getString("pkg");
        }
        if (hasNonEmptyString(json,"cls" )){
            ret.cls = json.getString("cls");
        }
        if (hasNonEmptyString(json,"params" )){
            ret.params = json.getString("params");
        }
        if (hasNonEmptyString(json,"pview" )){
            ret.pview = json.getString("pview");
        }
        if (hasNonEmptyMatchingString(json,"item" )){
            ret.item = json.getInt("item");
        }
        if (hasNonEmptyMatchingString(json,"cnew" )){
            ret.cnew = json.getInt("cnew");
        }
        if (hasNonEmptyMatchingString(json,"isre" )){
            ret.isre = json.getInt("isre");
        }
        if (hasNonEmptyMatchingString(json,"isvi" )){
            ret.isvi = json.getInt("isvi");
        }
        // time is the only key read as a long. All other numeric keys use getInt, and a value that
        // cannot be converted throws JSONException and ends the whole parse.
        if (hasNonEmptyMatchingString(json,"time" )){
            ret.time = json.getLong("time");
        }
        if (hasNonEmptyMatchingString(json,"isn" )){
            ret.isn = json.getInt("isn");
        }
        if (hasNonEmptyMatchingString(json,"ismlg" )){
            ret.ismlg = json.getInt("ismlg");
        }
        if (hasNonEmptyMatchingString(json,"issl" )){
            ret.issl = json.getInt("issl");
        }
        return ret;

    }
}
