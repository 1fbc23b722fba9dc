/*
 * Turns one JSON object into a CompanyProfile. It builds a fresh profile and, for each of ten
 * string keys, calls the matching setter only after the inherited hasString check passes. Keys
 * that fail the check leave their field null. One setter changes the value it is given, so the
 * profile can differ from the JSON text.
 */
package com.lorvario.quotation.stock.f10.company.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.quotation.stock.f10.company.CompanyProfile;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyProfileParser extends JsonParser<CompanyProfile> {
    /**
     * 公司简介
     */
    @Override
    public CompanyProfile parse(JSONObject jsonObject) throws JSONException {

        // A new profile on every call means nothing carries over from an earlier parse.
        CompanyProfile companyProfile = new CompanyProfile();
        if (hasString(jsonObject, "companyName")) {
            companyProfile.setCompanyName(jsonObject.getString("companyName"));
        }
        if (hasString(jsonObject, "businessScope")) {
            companyProfile.setBusinessScope(jsonObject.getString("businessScope"));
        }

        if (hasString(jsonObject, "totalCapital")) {
            companyProfile.setTotalCapital(jsonObject.getString("totalCapital"));
        }

        if (hasString(jsonObject, "currCapital")) {
            companyProfile.setCurrCapital(jsonObject.getString("currCapital"));
        }

        if (hasString(jsonObject, "companyBefname")) {
            companyProfile.setCompanyBefname(jsonObject.getString("companyBefname"));
        }

        if (hasString(jsonObject, "legalRepresentative")) {
            companyProfile.setLegalRepresentative(jsonObject.getString("legalRepresentative"));
        }

        if (hasString(jsonObject, "issuePrice")) {
            companyProfile.setIssuePrice(jsonObject.getString("issuePrice"));
        }

        if (hasString(jsonObject, "marketTime")) {
            companyProfile.setMarketTime(jsonObject.getString("marketTime"));
        }

        // setSecretaryTel reduces the raw text to digit-and-hyphen runs joined by newlines. It
        // stores null if the text contains no such run.
        if (hasString(jsonObject, "secretaryTel")) {
            companyProfile.setSecretaryTel(jsonObject.getString("secretaryTel"));
        }

        if (hasString(jsonObject, "companyWebsite")) {
            companyProfile.setCompanyWebsite(jsonObject.getString("companyWebsite"));
        }

        return companyProfile;
    }
}
