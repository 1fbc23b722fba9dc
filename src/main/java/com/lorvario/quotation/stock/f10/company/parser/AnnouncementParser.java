/*
 * Turns one JSON object into an Announcement. It creates a new instance on each call and copies
 * six string keys into it, so a missing key leaves that field null. A JSONException thrown by a
 * read passes out of parse unchanged.
 */
package com.lorvario.quotation.stock.f10.company.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.quotation.stock.f10.company.Announcement;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementParser extends JsonParser<Announcement> {

    @Override
    public Announcement parse(JSONObject jsonObject) throws JSONException {

        Announcement announcement = new Announcement();
        // has alone is also true for a key mapped to JSON null. The extra isNull check makes such
        // a key leave the field unset instead of being read.
        if (jsonObject.has("fullcode") && !jsonObject.isNull("fullcode")) {
            announcement.setFullcode(jsonObject.getString("fullcode"));
        }
        if (jsonObject.has("stockName") && !jsonObject.isNull("stockName")) {
            announcement.setStockName(jsonObject.getString("stockName"));
        }

        if (jsonObject.has("placardTitle") && !jsonObject.isNull("placardTitle")) {
            announcement.setPlacardTitle(jsonObject.getString("placardTitle"));
        }
        if (jsonObject.has("placardDate") && !jsonObject.isNull("placardDate")) {
            announcement.setPlacardDate(jsonObject.getString("placardDate"));
        }
        if (jsonObject.has("placardUrl") && !jsonObject.isNull("placardUrl")) {
            announcement.setPlacardUrl(jsonObject.getString("placardUrl"));
        }
        // brief is checked with the inherited hasString helper instead of the has and isNull pair.
        if(hasString(jsonObject, "brief")) {
            announcement.setBrief(jsonObject.getString("brief"));
        }


        return announcement;
    }
}
