/*
 * Holds one quote's symbol, name, open and close prices, time string and user id as public fields.
 */
package com.lorvario.weipan.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 *         报价器
 */
public class WeipanQuote implements JsonEntity {
    public String symbol;//品种
    public String name;
    public double open;//开价
    public double close;//收盘价
    public String time;
    public long userId;//用户id
}
