/*
 * Turns one JSON object into a ResearchReport. It creates a new report each call and, for each
 * string key that is present and not JSON null, calls the matching setter. A key that is missing
 * or null leaves its field null, and a failing read throws JSONException out of parse.
 */
package com.lorvario.quotation.stock.f10.company.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.quotation.stock.f10.company.ResearchReport;
import org.json.JSONException;
import org.json.JSONObject;

public class ResearchReportParser extends JsonParser<ResearchReport> {

    @Override
    public ResearchReport parse(JSONObject jsonObject) throws JSONException {

        ResearchReport researchReport = new ResearchReport();

        // has is true even for JSON null. isNull covers that case so that the null value is not
        // read.
        if (jsonObject.has("fullcode") && !jsonObject.isNull("fullcode")) {
            researchReport.setFullcode(jsonObject.getString("fullcode"));
        }
        if (jsonObject.has("stockName") && !jsonObject.isNull("stockName")) {
            researchReport.setStockName(jsonObject.getString("stockName"));
        }

        if (jsonObject.has("reportTitle") && !jsonObject.isNull("reportTitle")) {
            researchReport.setReportTitle(jsonObject.getString("reportTitle"));
        }

        if (jsonObject.has("reportType") && !jsonObject.isNull("reportType")) {
            researchReport.setReportType(jsonObject.getString("reportType"));
        }
        if (jsonObject.has("reportDate") && !jsonObject.isNull("reportDate")) {
            researchReport.setReportDate(jsonObject.getString("reportDate"));
        }
        if (jsonObject.has("agency") && !jsonObject.isNull("agency")) {
            researchReport.setAgency(jsonObject.getString("agency"));
        }
        if (jsonObject.has("researcher") && !jsonObject.isNull("researcher")) {
            researchReport.setResearcher(jsonObject.getString("researcher"));
        }
        if (jsonObject.has("reportUrl") && !jsonObject.isNull("reportUrl")) {
            researchReport.setReportUrl(jsonObject.getString("reportUrl"));
        }
        // brief alone is checked with the inherited hasString helper instead of has and isNull.
        if(hasString(jsonObject, "brief")) {
            researchReport.setBrief(jsonObject.getString("brief"));
        }

        return researchReport;
    }
}
