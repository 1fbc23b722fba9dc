/*
 * Holds one instrument's trading detail: identifier, remark, source and extra strings, rate, lot
 * count, high, low, open, close, bid, ask and volume, type, date, precision level and the trading
 * window.
 */
package com.lorvario.weipan.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 *         交易详情
 */

public class WeipanQuoteDetail implements JsonEntity {
    public String symbol;
    public String code;// 证券代字
    public String name;
    public String remark; //备注
    public String source; // 数据源
    public String extra; //特殊参数
    public String userName, userHead;
    public double rate; //利率
    public int count; //手数
    public double high;
    public double low;
    public double open;
    public double ask;
    public double volume;
    public double bid;
    public double close;
    public int type;
    public String date;
    public int level; //币种精度
    public long startTime, endTime; //交易开始结束时间
}
