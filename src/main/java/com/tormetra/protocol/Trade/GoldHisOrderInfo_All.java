/*
 * Extends a past-order record with ten optional tags: the basic order record nested as one value
 * under tag 0, then nine strings under tags 1 to 9 covering delivery, side, terminal and
 * order-type codes, report and order numbers, times and a market terminal id. writeTo emits only
 * non-null fields. readFrom reads every tag as optional in ascending order, so a partly filled
 * record round-trips with its missing tags simply absent.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceStruct;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceInputStream;

public final class GoldHisOrderInfo_All extends JceStruct {

    /**
     * Shared template instance given to the reader so that tag 0 decodes as a GoldHisOrderInfo;
     * the decoded value is what gets assigned to the field.
     */
    static GoldHisOrderInfo cache_goldHisOrderInfo = new GoldHisOrderInfo();

    /* 基本信息部分 */
    public GoldHisOrderInfo goldHisOrderInfo = null;
    /* 延期交收 */
    public String deliFlag = "";
    /* 买卖方向 */
    public String bs = "";
    /* 终端类型 */
    public String eTermType = "";
    /* 委托类型 */
    public String cTermType = "";
    /* 上报编号 */
    public String lOrderNo = "";
    /* 受理时间 */
    public String acceptTime = "";
    /* 成交时间 */
    public String cExchTime = "";
    /* 委托号　*/
    public String orderNo = "";
    /* 交易终端标识 */
    public String marketId = "";

    public GoldHisOrderInfo_All () {

    }
    public GoldHisOrderInfo_All (
        GoldHisOrderInfo goldHisOrderInfo,
        String deliFlag,
        String bs,
        String eTermType,
        String cTermType,
        String lOrderNo,
        String acceptTime,
        String cExchTime,
        String orderNo,
        String marketId
    ) {
        this.goldHisOrderInfo = goldHisOrderInfo;
        this.deliFlag = deliFlag;
        this.bs = bs;
        this.eTermType = eTermType;
        this.cTermType = cTermType;
        this.lOrderNo = lOrderNo;
        this.acceptTime = acceptTime;
        this.cExchTime = cExchTime;
        this.orderNo = orderNo;
        this.marketId = marketId;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        // The nested record is written as a single value under tag 0; its own tags 0 to 9 belong
        // to that nested record, not to this struct.
        if (null != goldHisOrderInfo) {
            _os.write(goldHisOrderInfo , 0);
        }
        if (null != deliFlag) {
            _os.write(deliFlag , 1);
        }
        if (null != bs) {
            _os.write(bs , 2);
        }
        if (null != eTermType) {
            _os.write(eTermType , 3);
        }
        if (null != cTermType) {
            _os.write(cTermType , 4);
        }
        if (null != lOrderNo) {
            _os.write(lOrderNo , 5);
        }
        if (null != acceptTime) {
            _os.write(acceptTime , 6);
        }
        if (null != cExchTime) {
            _os.write(cExchTime , 7);
        }
        if (null != orderNo) {
            _os.write(orderNo , 8);
        }
        if (null != marketId) {
            _os.write(marketId , 9);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        // Must mirror writeTo: tag 0 first, then the nine strings in ascending tag order. Each tag
        // is optional, matching the null checks on the write side.
        goldHisOrderInfo = _is.read(cache_goldHisOrderInfo, 0, false);
        deliFlag = _is.readString(1, false);
        bs = _is.readString(2, false);
        eTermType = _is.readString(3, false);
        cTermType = _is.readString(4, false);
        lOrderNo = _is.readString(5, false);
        acceptTime = _is.readString(6, false);
        cExchTime = _is.readString(7, false);
        orderNo = _is.readString(8, false);
        marketId = _is.readString(9, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
