/*
 * Turns one JSON object describing a bank account into a TradeAccountInfo, copying four optional
 * string keys into its generic fields.
 */
package com.lorvario.trade.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.trade.entity.TradeAccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class BankAccountParser extends JsonParser<TradeAccountInfo> {

    @Override
    public TradeAccountInfo parse(JSONObject object) throws JSONException {
        TradeAccountInfo bank = new TradeAccountInfo();
        // Keys land in fields as written here: bank_no in name, bank_name in code, bank_account in
        // type and bkaccount_status in value, and a key the inherited guard rejects leaves that
        // field as the new object set it.
        if (hasValue(object, "bank_no")) {
            bank.name = object.getString("bank_no");
        }
        if (hasValue(object, "bank_name")) {
            bank.code = object.getString("bank_name");
        }
        if (hasValue(object, "bank_account")) {
            bank.type = object.getString("bank_account");
        }
        if (hasValue(object, "bkaccount_status")) {
            bank.value = object.getString("bkaccount_status");
        }
        return bank;
    }
}
