/*
 * Public-field data holder with no methods; tradeId and userId are longs and isAdd is an int, all
 * 0 until a parser assigns them.
 */
package com.lorvario.pay.model;

import com.lorvario.http.model2.JsonEntity;

/**
 * One broker (trade) account, filled by TradeInfoParser.
 */
public class PayBusinessAccountBean implements JsonEntity {
    public String brief;
    public int isAdd;
    public String logo;
    public String regUrl;
    public long tradeId;
    public String tradeLabel;
    public String tradeName;
    public String tradeUrl;
    public long userId;
}
