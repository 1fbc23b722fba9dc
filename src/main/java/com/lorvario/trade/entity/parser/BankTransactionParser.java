/*
 * Builds a BankTransaction from one JSON object, copying up to eight keys into its fields as
 * strings with no conversion or checking of their content.
 */
package com.lorvario.trade.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.trade.entity.BankTransaction;

import org.json.JSONException;
import org.json.JSONObject;

public class BankTransactionParser extends JsonParser<BankTransaction> {

    /**
     * Each key is copied only when the inherited hasValue guard accepts it; otherwise the field
     * keeps what the new BankTransaction holds, so callers must expect unset fields. Amounts such
     * as occur_balance stay strings, so any arithmetic needs parsing later.
     */
    @Override
    public BankTransaction parse(JSONObject object) throws JSONException {
        BankTransaction tran = new BankTransaction();
        if (hasValue(object, "init_date")) {
            tran.initDate = object.getString("init_date");
        }
        if (hasValue(object, "entrust_time")) {
            tran.entrustTime = object.getString("entrust_time");
        }
        if (hasValue(object, "occur_balance")) {
            tran.occurBalance = object.getString("occur_balance");
        }
        if (hasValue(object, "business_type")) {
            tran.businessType = object.getString("business_type");
        }
        // The JSON key is bktrans_status, and its value lands in the field named status.
        if (hasValue(object, "bktrans_status")) {
            tran.status = object.getString("bktrans_status");
        }
        if (hasValue(object, "trans_name")) {
            tran.transName = object.getString("trans_name");
        }
        if (hasValue(object, "bank_name")) {
            tran.bankName = object.getString("bank_name");
        }
        if (hasValue(object, "entrust_no")) {
            tran.entrustNo = object.getString("entrust_no");
        }
        return tran;
    }
}
