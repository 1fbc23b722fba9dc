/*
 * Turns one JSON object into a DividendPlan by copying the placardDate, plan and recordDate
 * strings when hasString accepts each key.
 */
package com.lorvario.quotation.stock.f10.company.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.quotation.stock.f10.company.DividendPlan;
import org.json.JSONException;
import org.json.JSONObject;

public class DividendPlanParser extends JsonParser<DividendPlan> {
    /**
     * 分红送股
     */
    @Override
    public DividendPlan parse(JSONObject jsonObject) throws JSONException {

        DividendPlan dividendPlan = new DividendPlan();
        if(hasString(jsonObject, "placardDate")) {
            dividendPlan.setPlacardDate(jsonObject.getString("placardDate"));
        }
        if(hasString(jsonObject, "plan")) {
            // setPlan also writes the plan text to the verbose log.
            dividendPlan.setPlan(jsonObject.getString("plan"));
        }
        if(hasString(jsonObject, "recordDate")) {
            dividendPlan.setRecordDate(jsonObject.getString("recordDate"));
        }

        return dividendPlan;
    }

}
