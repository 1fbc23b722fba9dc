/*
 * Builds a Hold position from one JSON object, reading fifteen numeric keys as doubles behind the
 * inherited hasDouble check and three text keys as strings behind hasValue.
 */
package com.lorvario.trade.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.trade.entity.Hold;

import org.json.JSONException;
import org.json.JSONObject;

public class PositionItemParser extends JsonParser<Hold> {

    @Override
    public Hold parse(JSONObject object) throws JSONException {
        // Numbers here are typed: each numeric field gets getDouble's result only if hasDouble
        // accepts the key, so a rejected key leaves the field as the new Hold set it.
        Hold hold = new Hold();
        if (hasDouble(object, "cost_price")) {
            hold.costPrice = object.getDouble("cost_price");
        }
        if (hasDouble(object, "enable_amount")) {
            hold.enableAmount = object.getDouble("enable_amount");
        }
        if (hasDouble(object, "hold_amount")) {
            hold.holdAmount = object.getDouble("hold_amount");
        }
        if (hasDouble(object, "income_balance")) {
            hold.incomeBalance = object.getDouble("income_balance");
        }
        if (hasDouble(object, "last_price")) {
            hold.lastPrice = object.getDouble("last_price");
        }
        if (hasDouble(object, "market_value")) {
            hold.marketValue = object.getDouble("market_value");
        }
        // profit_ratio, income_balance and market_value are taken from the JSON as given; nothing
        // here recomputes them from cost_price, last_price or hold_amount.
        if (hasDouble(object, "profit_ratio")) {
            hold.profitRatio = object.getDouble("profit_ratio");
        }
        // The identifying keys stock_code, stock_name and exchange_type use the string guard, so
        // codes keep their text form; for example a code such as 000001 keeps its leading zeros,
        // which reading it as a double would lose.
        if (hasValue(object, "stock_code")) {
            hold.stockCode = object.getString("stock_code");
        }
        if (hasValue(object, "stock_name")) {
            hold.stockName = (object.getString("stock_name"));
        }
        if (hasValue(object, "exchange_type")) {
            hold.exchangeType = object.getString("exchange_type");
        }
        // Buy and sell amounts and balances come from four separate keys read as doubles; none is
        // derived from another here.
        if (hasDouble(object, "real_buy_amount")) {
            hold.realBuyAmount = object.getDouble("real_buy_amount");
        }
        if (hasDouble(object, "real_buy_balance")) {
            hold.realBuyBalance = object.getDouble("real_buy_balance");
        }
        if (hasDouble(object, "real_sell_amount")) {
            hold.realSellAmount = object.getDouble("real_sell_amount");
        }
        if (hasDouble(object, "real_sell_balance")) {
            hold.realSellBalance = object.getDouble("real_sell_balance");
        }
        if (hasDouble(object, "hold_income_balance")) {
            hold.holdIncomeBalance = object.getDouble("hold_income_balance");
        }
        if (hasDouble(object, "entrust_amount")) {
            hold.entrustAmount = object.getDouble("entrust_amount");
        }
        // Guess: the keys follow the others' form; StockAssetsActivity counts current and frozen shares.
        if (hasDouble(object, "current_amount")) {
            hold.currentAmount = object.getDouble("current_amount");
        }
        // frozen_amount is read on its own; no total or difference with current_amount or
        // enable_amount is formed here.
        if (hasDouble(object, "frozen_amount")) {
            hold.frozenAmount = object.getDouble("frozen_amount");
        }
        
        return hold;
    }
}
