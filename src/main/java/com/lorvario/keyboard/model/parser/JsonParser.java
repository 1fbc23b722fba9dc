/*
 * Base class for parsers of JsonEntity types, with checks that guard reads of JSON fields.
 */
package com.lorvario.keyboard.model.parser;

import com.lorvario.http.model2.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PACKAGE_NAME: com.lorvario.keyboard.model.parser
 *
 * json解析基类
 */
public abstract class JsonParser<T extends JsonEntity>{
    public boolean hasNonEmptyString(JSONObject jsonObject, String name) throws JSONException {
        // True only when the object and name are non-null, the key exists, its value is not JSON
        // null, and its string form is non-empty. The null checks short-circuit before has() is
        // called.
        return jsonObject != null
                && name != null
                && jsonObject.has(name)
                && !jsonObject.isNull(name)
                && jsonObject.getString(name) != null
                && !jsonObject.getString(name).equals("");
    }

    public boolean hasNonEmptyMatchingString(JSONObject jsonObject, String name) throws JSONException {
        return jsonObject != null
                && name != null
                && jsonObject.has(name)
                && !jsonObject.isNull(name)
                && jsonObject.getString(name) != null
                && !jsonObject.getString(name).equals("")
                && jsonObject.getString(name).matches("");
    }
}
