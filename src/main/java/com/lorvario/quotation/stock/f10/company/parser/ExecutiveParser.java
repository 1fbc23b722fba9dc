/*
 * Turns one JSON object into an Executive. It checks eight keys with the inherited hasString and
 * calls the matching setter for each one present. memberId is read as a long, and officeDate is
 * reshaped by its setter.
 */
package com.lorvario.quotation.stock.f10.company.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.quotation.stock.f10.company.Executive;
import org.json.JSONException;
import org.json.JSONObject;

public class ExecutiveParser extends JsonParser<Executive> {
    @Override
    public Executive parse(JSONObject jsonObject) throws JSONException {

        Executive executive = new Executive();
        if (hasString(jsonObject, "memberId")) {
            // getLong accepts a number or a numeric string. Any other value makes it throw a
            // JSONException, which passes out of parse.
            executive.setMemberId(jsonObject.getLong("memberId"));
        }
        if (hasString(jsonObject, "name")) {
            executive.setName(jsonObject.getString("name"));
        }
        if (hasString(jsonObject, "post")) {
            executive.setPost(jsonObject.getString("post"));
        }

        if (hasString(jsonObject, "officeDate")) {
            // setOfficeDate stores the date split across two lines. It keeps the previous value
            // unless the text has exactly three hyphen-separated parts.
            executive.setOfficeDate(jsonObject.getString("officeDate"));
        }
        if (hasString(jsonObject, "url")) {
            executive.setUrl(jsonObject.getString("url"));
        }
        if(hasString(jsonObject, "fullcode")) {
            executive.setFullcode(jsonObject.getString("fullcode"));
        }
        if(hasString(jsonObject, "stockName")) {
            executive.setStockName(jsonObject.getString("stockName"));
        }

        if(hasString(jsonObject, "type")) {
            executive.setType(jsonObject.getString("type"));
        }

        return executive;
    }
}
