/*
 * Builds a MyComponents record from one component JSON object, with each key going into the field
 * of the same name. Text keys are taken when hasNonEmptyString passes and numeric ones when
 * hasNonEmptyMatchingString passes, so a missing key leaves null or 0.
 */
package com.lorvario.home.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.home.entity.MyComponents;

import org.json.JSONException;
import org.json.JSONObject;

public class MyComponentsParser extends JsonParser<MyComponents> {

    @Override
    public MyComponents parse(JSONObject json) throws JSONException {
        MyComponents ret = new MyComponents();

        // componentId and mycomponentsId are read as long, and versionNum and sortNum as int. A
        // value that getLong or getInt cannot convert throws JSONException out of parse.
        if(hasNonEmptyMatchingString(json,"componentId")){
            ret.componentId = json.getLong("componentId");
        }
        if(hasNonEmptyMatchingString(json,"mycomponentsId")){
            ret.mycomponentsId = json.getLong("mycomponentsId");
        }
        if(hasNonEmptyString(json,"componentName")){
            ret.componentName = json.getString("componentName");
        }
        if(hasNonEmptyString(json,"version")){
            ret.version = json.getString("version");
        }
        // versionDatetime is stored as the raw string; no date parsing happens here.
        if(hasNonEmptyString(json,"versionDatetime")){
            ret.versionDatetime = json.getString("versionDatetime");
        }
        if(hasNonEmptyString(json,"introduction")){
            ret.introduction = json.getString("introduction");
        }

        if(hasNonEmptyString(json,"componentLogo")){
            ret.componentLogo = json.getString("componentLogo");
        }
        if(hasNonEmptyString(json,"componentPackName")){
            ret.componentPackName = json.getString("componentPackName");
        }
        if(hasNonEmptyString(json,"componentType")){
            ret.componentType = json.getString("componentType");
        }
        if(hasNonEmptyString(json,"jc")){
            ret.jc = json.getString("jc");
        }
        if(hasNonEmptyMatchingString(json,"versionNum")){
            ret.versionNum = json.getInt("versionNum");
        }
        if(hasNonEmptyString(json,"pkg")){
            ret.pkg = json.getString("pkg");
        }
        if(hasNonEmptyString(json,"cls")){
            ret.cls = json.getString("cls");
        }
        // sortNum is 0 when absent, so components without it share the same sort value.
        if(hasNonEmptyMatchingString(json,"sortNum")){
            ret.sortNum = json.getInt("sortNum");
        }
        if(hasNonEmptyString(json,"placard")){
            ret.placard = json.getString("placard");
        }


        return ret;
    }
}
