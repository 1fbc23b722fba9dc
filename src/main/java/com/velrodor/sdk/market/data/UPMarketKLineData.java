package com.velrodor.sdk.market.data;

/**
 * 数据接口 - K线数据
 */
public final class UPMarketKLineData {

    /**
     * 日期
     */
    public int date = 0;

    /**
     * 天数
     */
    public short day = 0;

    /**
     * 日内分钟数
     */
    public short minutes = 0;

    /**
     * 开盘价格
     */
    public double openPrice = 0;
    /**
     * 最高价格
     */
    public double highPrice = 0;

    /**
     * 最低价格
     */
    public double lowPrice = 0;

    /**
     * 收盘价格
     */
    public double closePrice = 0;

    /**
     * 成交金额
     */
    public double dealAmount = 0;

    /**
     * 成交量
     */
    public long dealVol = 0;

    /**
     * 结算价格
     */
    public double settlementPrice = 0;

}
