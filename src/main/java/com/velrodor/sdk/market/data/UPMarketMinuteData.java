package com.velrodor.sdk.market.data;

/**
 * 数据接口 - 分钟数据(当日内分时数据)
 */
public final class UPMarketMinuteData {

    /**
     * 日内分钟数
     */
    public short minutes = 0;

    /**
     * 当前价格
     */
    public double nowPrice = 0;

    //均价
    public double avgPrice = 0;

    /**
     * 分时成交量
     */
    public long nowVol = 0;

    /**
     * 分时买入量
     */
    public long buyVol = 0;

    /**
     * 分时卖出量
     */
    public long sellVol = 0;

    /**
     * 成交金额
     */
    public double dealAmount = 0;

    /**
     * 持仓量
     */
    public long holdVol = 0;
}
