/*
 * Fills a FinancialProductInfo from one JSON object, copying each key only when hasKey accepts it,
 * so missing keys keep their defaults. It reads the same keys as FinancialProductParser except
 * type and webUrl, plus fundName, proDesc, saleCompany, tradeUrl, totalMoney, remainMoney, buyUrl
 * and btnText.
 */
package com.lorvario.pay.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorvario.http.model2.JsonParser;

public class FinancialProductInfoParser extends JsonParser<FinancialProductInfo> {
    public FinancialProductInfo parse(JSONObject obj) throws JSONException {
        FinancialProductInfo info = new FinancialProductInfo();
        // bankRate is the only floating-point value read; buyMoney, profit, curTs, endTs and staTs
        // stay as strings as sent.
        if (hasKey(obj, "bankRate")) {
            info.bankRate = obj.getDouble("bankRate");
        }
        if (hasKey(obj, "buyMoney")) {
            info.buyMoney = obj.getString("buyMoney");
        }
        if (hasKey(obj, "logo")) {
            info.logo = obj.getString("logo");
        }
        if (hasKey(obj, "code")) {
            info.code = obj.getString("code");
        }
        if (hasKey(obj, "curTs")) {
            info.curTs = obj.getString("curTs");
        }
        if (hasKey(obj, "endTs")) {
            info.endTs = obj.getString("endTs");
        }
        if (hasKey(obj, "htmlTag")) {
            info.htmlTag = obj.getString("htmlTag");
        }
        if (hasKey(obj, "proUrl")) {
            info.proUrl = obj.getString("proUrl");
        }
        if (hasKey(obj, "proName")) {
            info.proName = obj.getString("proName");
        }
        if (hasKey(obj, "profit")) {
            info.profit = obj.getString("profit");
        }
        if (hasKey(obj, "profitDesc")) {
            info.profitDesc = obj.getString("profitDesc");
        }
        // The key staTs fills startTime; here the field name does not match the key.
        if (hasKey(obj, "staTs")) {
            info.startTime = obj.getString("staTs");
        }
        if (hasKey(obj, "status")) {
            info.status = obj.getInt("status");
        }
        if (hasKey(obj, "term")) {
            info.term = obj.getString("term");
        }
        if (hasKey(obj, "explain")) {
            info.explain = obj.getString("explain");
        }
        if (hasKey(obj, "fundName")) {
            info.fundName = obj.getString("fundName");
        }
        // Two more renamed mappings follow: proDesc fills productDesc and btnText fills
        // buttonText.
        if (hasKey(obj, "proDesc")) {
            info.productDesc = obj.getString("proDesc");
        }
        if (hasKey(obj, "saleCompany")) {
            info.saleCompany = obj.getString("saleCompany");
        }
        if (hasKey(obj, "tradeUrl")) {
            info.tradeUrl = obj.getString("tradeUrl");
        }
        // totalMoney and remainMoney are read with getLong, so a fractional JSON number is cut to
        // its whole part by org.json's conversion, for example 12.7 becomes 12.
        if (hasKey(obj, "totalMoney")) {
            info.totalMoney = obj.getLong("totalMoney");
        }
        if (hasKey(obj, "remainMoney")) {
            info.remainMoney = obj.getLong("remainMoney");
        }
        if (hasKey(obj, "buyUrl")) {
            info.buyUrl = obj.getString("buyUrl");
        }
        if (hasKey(obj, "btnText")) {
            info.buttonText = obj.getString("btnText");
        }
        return info;
    }
}
