/*
 * Turns one JSON object into a TopShareholder. It copies four string keys and the integer rank,
 * each only when the inherited check for its type accepts it.
 */
package com.lorvario.quotation.stock.f10.company.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.quotation.stock.f10.company.TopShareholder;
import org.json.JSONException;
import org.json.JSONObject;

public class TopShareholderParser extends JsonParser<TopShareholder> {

    @Override
    public TopShareholder parse(JSONObject jsonObject) throws JSONException {

        TopShareholder topShareholder = new TopShareholder();

        if(hasString(jsonObject, "endDate")) {
            topShareholder.setEndDate(jsonObject.getString("endDate"));
        }

        if(hasString(jsonObject, "stockholderName")) {
            topShareholder.setStockholderName(jsonObject.getString("stockholderName"));
        }
        // The share count and stake are kept as strings, so no number conversion or rounding
        // happens here.
        if(hasString(jsonObject, "holdAmount")) {
            topShareholder.setHoldAmount(jsonObject.getString("holdAmount"));
        }
        if(hasString(jsonObject, "stake")) {
            topShareholder.setStake(jsonObject.getString("stake"));
        }

        // getInt returns an int that autoboxes into the Integer field. An absent rank leaves the
        // field null.
        if(hasInteger(jsonObject, "sort")) {
            topShareholder.setSort(jsonObject.getInt("sort"));
        }

        return topShareholder;
    }
}
