/*
 * Reads one balance object into a new AccountInfo, one key per field. Each key is tested with
 * hasValue and only then copied with getString. Absent keys therefore leave their fields null, and
 * no key depends on another.
 */
package com.lorvario.trade.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.trade.entity.AccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills an AccountInfo from one fund balance object. All thirteen keys are copied as strings, so
 * money amounts keep the server's text and no arithmetic or rounding happens here.
 */
public class AccountMoneyParser extends JsonParser<AccountInfo> {
    
    @Override
    public AccountInfo parse(JSONObject object) throws JSONException {
        // A new object is made on every call, so no value carries over from an earlier parse.
        AccountInfo account = new AccountInfo();
        // No totals are checked: asset_balance is not compared with market_value or fund_balance,
        // so inconsistent inputs pass through unchanged.
        if (hasValue(object, "asset_balance")) {
            // getString coerces numbers to text, so 12345.6 in the answer becomes "12345.6" here.
            account.assetBalance = object.getString("asset_balance");
        }
        if (hasValue(object, "begin_balance")) {
            account.beginBalance = object.getString("begin_balance");
        }
        if (hasValue(object, "current_balance")) {
            account.currentBalance = object.getString("current_balance");
        }
        if (hasValue(object, "enable_balance")) {
            account.enableBalance = object.getString("enable_balance");
        }
        if (hasValue(object, "entrust_buy_balance")) {
            account.entrustBuyBalance = object.getString("entrust_buy_balance");
        }
        if (hasValue(object, "fetch_balance")) {
            account.fetchBalance = object.getString("fetch_balance");
        }
        if (hasValue(object, "fetch_cash")) {
            account.fetchCash = object.getString("fetch_cash");
        }
        if (hasValue(object, "frozen_balance")) {
            account.frozenBalance = object.getString("frozen_balance");
        }
        if (hasValue(object, "fund_balance")) {
            account.fundBalance = object.getString("fund_balance");
        }
        if (hasValue(object, "market_value")) {
            account.marketValue = object.getString("market_value");
        }
        // money_type and money_type_name are independent keys; either may be present alone.
        if (hasValue(object, "money_type")) {
            account.moneyType = object.getString("money_type");
        }
        if (hasValue(object, "money_type_name")) {
            account.moneyTypeName = object.getString("money_type_name");
        }
        // unfrozen_balance is read last, but the order has no effect, since each key writes only
        // its own field.
        if (hasValue(object, "unfrozen_balance")) {
            account.unfrozenBalance = object.getString("unfrozen_balance");
        }
        
        
        // An object holding only asset_balance yields an AccountInfo with that one field set and
        // the other twelve null.
        return account;
    }

}
