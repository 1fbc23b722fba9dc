package com.velrodor.sdk.market.data;

/**
 * 数据接口 - 分时数据
 */
public final class UPMarketTickData {

    /**
     * 日内分钟数
     */
    public short minutes = 0;

    /**
     * 当前价格
     */
    public double nowPrice = 0;

    /**
     * 当前成交
     */
    public long nowVol = 0;

    /**
     * 内外盘标志
     */
    public short inOutFlag = 0;
}
