/*
 * Builds a plain FinancialProduct from JSON, copying each key that hasKey accepts and leaving the
 * others at their defaults. Unlike FinancialProductInfoParser, it also reads type and webUrl and
 * skips the detail keys such as fundName or totalMoney.
 */
package com.lorvario.pay.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorvario.http.model2.JsonParser;

public class FinancialProductParser extends JsonParser<FinancialProduct> {
    public FinancialProduct parse(JSONObject obj) throws JSONException {
        FinancialProduct product = new FinancialProduct();
        // bankRate is read as a double, while buyMoney and profit are kept as strings, so no
        // numeric conversion or formatting happens for them here.
        if (hasKey(obj, "bankRate")) {
            product.bankRate = obj.getDouble("bankRate");
        }
        if (hasKey(obj, "buyMoney")) {
            product.buyMoney = obj.getString("buyMoney");
        }
        if (hasKey(obj, "logo")) {
            product.logo = obj.getString("logo");
        }
        if (hasKey(obj, "code")) {
            product.code = obj.getString("code");
        }
        if (hasKey(obj, "curTs")) {
            product.curTs = obj.getString("curTs");
        }
        if (hasKey(obj, "endTs")) {
            product.endTs = obj.getString("endTs");
        }
        if (hasKey(obj, "htmlTag")) {
            product.htmlTag = obj.getString("htmlTag");
        }
        if (hasKey(obj, "proName")) {
            product.proName = obj.getString("proName");
        }
        if (hasKey(obj, "proUrl")) {
            product.proUrl = obj.getString("proUrl");
        }
        if (hasKey(obj, "profit")) {
            product.profit = obj.getString("profit");
        }
        if (hasKey(obj, "profitDesc")) {
            product.profitDesc = obj.getString("profitDesc");
        }
        // staTs is stored in startTime, the one key whose field has a different name.
        if (hasKey(obj, "staTs")) {
            product.startTime = obj.getString("staTs");
        }
        if (hasKey(obj, "status")) {
            product.status = obj.getInt("status");
        }
        if (hasKey(obj, "term")) {
            product.term = obj.getString("term");
        }
        if (hasKey(obj, "explain")) {
            product.explain = obj.getString("explain");
        }
        // type is read with getInt, so a value that can't be read as a number, such as plain text,
        // makes parse throw JSONException.
        if (hasKey(obj, "type")) {
            product.type = obj.getInt("type");
        }
        if (hasKey(obj, "webUrl")) {
            product.webUrl = obj.getString("webUrl");
        }
        return product;
    }
}
